package com.welvilio.sdk.proto;

import welvilio.j.N;
import welvilio.j.aN;
import welvilio.j.ai;
import welvilio.j.as;
import welvilio.j.ay;

public final class PBSDKData {
  private PBSDKData() {}
  public static void registerAllExtensions(
      ay registry) {
  }
  
  static N fileDescriptor;
  static ai deviceInfoDescriptor;
  static aN deviceInfoTable;
  static ai deviceStateInfoDescriptor;
  static aN deviceStateInfoTable;
  static ai activityInfoDescriptor;
  static aN activityInfoTable;
  static ai threadInfoDescriptor;
  static aN threadInfoTable;
  static ai methodInfoDescriptor;
  static aN methodInfoTable;
  static ai activityResultDescriptor;
  static aN activityResultTable;
  static ai interactResultDescriptor;
  static aN interactResultTable;
  static ai memoryCpuInfoDescriptor;
  static aN memoryCpuInfoTable;
  static ai actionResultDescriptor;
  static aN actionResultTable;
  static ai netResultDescriptor;
  static aN netResultTable;
  static ai crashLogDescriptor;
  static aN crashLogTable;
  static ai sessionDescriptor;
  static aN sessionTable;
  static ai actionActivityDescriptor;
  static aN actionActivityTable;
  static ai actionActivityResultDescriptor;
  static aN actionActivityResultTable;
  static ai webviewResultDescriptor;
  static aN webviewResultTable;
  static ai webviewElementsDescriptor;
  static aN webviewElementsTable;
  static ai webviewCrashDescriptor;
  static aN webviewCrashTable;
  public static N getDescriptor() {
    return fileDescriptor;
  }
  static {
    String[] descriptorData = {
      "",
      "",
      "",
      "",
      "",
      "",
      "",
      "",
      "",
      "",
    };
    N.a(
      descriptorData, new N[] { }, new as() {
        public ay
            assignDescriptors$30fb4f52(N root) {
          fileDescriptor = root;
          deviceInfoDescriptor =
            (ai) getDescriptor().d().get(0);
          deviceInfoTable = new
            aN(
            deviceInfoDescriptor,
            new String[] {"OsVersion", "AppVersion", "ImeiMeid", "BandName", "Model", "CpuModel", "CpuInstructionSet", "CpuHardware", "IsRoot", "DisplaySize", "Language", "PartnerId", "TotalMemory",},
            PBSDKData$DeviceInfo.class,
            PBSDKData$DeviceInfo$Builder.class);
          deviceStateInfoDescriptor =
            (ai) getDescriptor().d().get(1);
          deviceStateInfoTable = new
            aN(
            deviceStateInfoDescriptor,
            new String[] {"GpsLongitude", "GpsLatitude", "NetType", "AccessMode", "Signal", "AppMemory", "AppCpu", "SystemAvailableMemory", "SystemCpu", "SystemAvailableStorage", "SystemAvailableBattery", "IsGpsOpen", "Orientation", "IsBluetoothOpen", "IsOrientationLock", "MemberId", "", "MobileTraffic",},
            PBSDKData$DeviceStateInfo.class,
            PBSDKData$DeviceStateInfo$Builder.class);
          activityInfoDescriptor =
            (ai) getDescriptor().d().get(2);
          activityInfoTable = new
            aN(
            activityInfoDescriptor,
            new String[] {"StartTimeUs", "EndTimeUs", "ActivityId", "ActivityName",},
            PBSDKData$ActivityInfo.class,
            PBSDKData$ActivityInfo$Builder.class);
          threadInfoDescriptor =
            (ai) getDescriptor().d().get(3);
          threadInfoTable = new
            aN(
            threadInfoDescriptor,
            new String[] {"StartTimeUs", "EndTimeUs", "Type", "Name", "",},
            PBSDKData$ThreadInfo.class,
            PBSDKData$ThreadInfo$Builder.class);
          methodInfoDescriptor =
            (ai) getDescriptor().d().get(4);
          methodInfoTable = new
            aN(
            methodInfoDescriptor,
            new String[] {"StartTimeUs", "EndTimeUs", "Name", "", "RequestUrl",},
            PBSDKData$MethodInfo.class,
            PBSDKData$MethodInfo$Builder.class);
          activityResultDescriptor =
            (ai) getDescriptor().d().get(5);
          activityResultTable = new
            aN(
            activityResultDescriptor,
            new String[] {"Activity",},
            PBSDKData$ActivityResult.class,
            PBSDKData$ActivityResult$Builder.class);
          interactResultDescriptor =
            (ai) getDescriptor().d().get(6);
          interactResultTable = new
            aN(
            interactResultDescriptor,
            new String[] {"Threads", "MethodInfos", "MemoryCpuInfo",},
            PBSDKData$InteractResult.class,
            PBSDKData$InteractResult$Builder.class);
          memoryCpuInfoDescriptor =
            (ai) getDescriptor().d().get(7);
          memoryCpuInfoTable = new
            aN(
            memoryCpuInfoDescriptor,
            new String[] {"StartTimeUs", "AppMemory", "AppCpu",},
            PBSDKData$MemoryCpuInfo.class,
            PBSDKData$MemoryCpuInfo$Builder.class);
          actionResultDescriptor =
            (ai) getDescriptor().d().get(8);
          actionResultTable = new
            aN(
            actionResultDescriptor,
            new String[] {"StartTimeUs", "EndTimeUs", "ActionType", "ActionInfo",},
            PBSDKData$ActionResult.class,
            PBSDKData$ActionResult$Builder.class);
          netResultDescriptor =
            (ai) getDescriptor().d().get(9);
          netResultTable = new
            aN(
            netResultDescriptor,
            new String[] {"RequestUrl", "SocketId", "LocalIp", "Localport", "TargetIp", "TargetPort", "StartTimeUs", "DnsTimeUs", "ConnectTimeUs", "SsltimeUs", "RequestTimeUs", "ResponseTimeUs", "DownloadTimeUs", "EndTimeUs", "RequestHeader", "RequestDataSize", "ResponseHeader", "ResponseDataSize", "ErrorId", "DevState", "SubErrorId", "ActivityId", "ActivityName", "IsBackground", "Mimetype", "DnsServerIp",},
            PBSDKData$NetResult.class,
            PBSDKData$NetResult$Builder.class);
          crashLogDescriptor =
            (ai) getDescriptor().d().get(10);
          crashLogTable = new
            aN(
            crashLogDescriptor,
            new String[] {"StartTimeUs", "Errordump", "ExceptionName", "CausedBy", "ActivityStream", "Errordump2", "Erroruuid", "BaseAddress", "AppName", "DevState", "CrashGuid",},
            PBSDKData$CrashLog.class,
            PBSDKData$CrashLog$Builder.class);
          sessionDescriptor =
            (ai) getDescriptor().d().get(11);
          sessionTable = new
            aN(
            sessionDescriptor,
            new String[] {"SessionId", "SessionName", "Label", "Worth", "", "CallTimeUs", "DeviceStateInfo",},
            PBSDKData$Session.class,
            PBSDKData$Session$Builder.class);
          actionActivityDescriptor =
            (ai) getDescriptor().d().get(12);
          actionActivityTable = new
            aN(
            actionActivityDescriptor,
            new String[] {"StartTimeUs", "EndTimeUs", "ActivityId", "ActivityName",},
            PBSDKData$ActionActivity.class,
            PBSDKData$ActionActivity$Builder.class);
          actionActivityResultDescriptor =
            (ai) getDescriptor().d().get(13);
          actionActivityResultTable = new
            aN(
            actionActivityResultDescriptor,
            new String[] {"ActionActivity", "PreviousActionActivity", "DeviceStateInfo", "IsQuit",},
            PBSDKData$ActionActivityResult.class,
            PBSDKData$ActionActivityResult$Builder.class);
          webviewResultDescriptor =
            (ai) getDescriptor().d().get(14);
          webviewResultTable = new
            aN(
            webviewResultDescriptor,
            new String[] {"StartTimeUs", "EndTimeUs", "RequestUrl", "", "FirstPaintTimeUs", "UnloadTimeUs", "RedirectTimeUs", "CacheTimeUs", "DnsTimeUs", "ConnectTimeUs", "RequestTimeUs", "ResponseTimeUs", "DomLoadTimeUs", "BrowserRenderTimeUs", "", "ResponseDataSize", "DeviceStateInfo",},
            PBSDKData$WebviewResult.class,
            PBSDKData$WebviewResult$Builder.class);
          webviewElementsDescriptor =
            (ai) getDescriptor().d().get(15);
          webviewElementsTable = new
            aN(
            webviewElementsDescriptor,
            new String[] {"StartTimeUs", "EndTimeUs", "RequestUrl", "MemiType",},
            PBSDKData$WebviewElements.class,
            PBSDKData$WebviewElements$Builder.class);
          webviewCrashDescriptor =
            (ai) getDescriptor().d().get(16);
          webviewCrashTable = new
            aN(
            webviewCrashDescriptor,
            new String[] {"StartTimeUs", "RequestUrl", "", "Errordump", "ExceptionName", "CausedBy", "UserAgent", "DevState",},
            PBSDKData$WebviewCrash.class,
            PBSDKData$WebviewCrash$Builder.class);
          return null;
        }
      });
  }
  
}
