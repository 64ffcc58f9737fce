/*
 * Holds the protobuf descriptor for the whole schema and, for each message type it reads
 * (positions 0 through 16), a Descriptor and a FieldAccessorTable used for reflective field
 * access. All of these statics are filled once, during class initialization, by the static block:
 * the library builds the FileDescriptor and calls back assignDescriptors, which stores the root
 * and picks each message descriptor by its position in the file. The enums in this package read
 * the same root through getDescriptor, taking enum types 0, 1 and 2, so using any of them first
 * triggers this initialization.
 */
package com.welvilio.sdk.proto;

import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner;
import com.google.protobuf.ExtensionRegistry;

public final class PBSDKData {
  /**
   * Only static members; the private constructor prevents instances.
   */
  private PBSDKData() {}
  /**
   * The body is empty, so a registry passed in is left unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  
  /**
   * Root descriptor, assigned inside assignDescriptors; every Descriptor field below is taken from
   * it.
   */
  static FileDescriptor fileDescriptor;
  /**
   * Each message type gets a Descriptor and FieldAccessorTable pair; the fields are static,
   * non-final and package-private so the callback can assign them after construction and classes
   * in this package can read them.
   */
  static Descriptor deviceInfoDescriptor;
  static FieldAccessorTable deviceInfoTable;
  static Descriptor deviceStateInfoDescriptor;
  static FieldAccessorTable deviceStateInfoTable;
  static Descriptor activityInfoDescriptor;
  static FieldAccessorTable activityInfoTable;
  static Descriptor threadInfoDescriptor;
  static FieldAccessorTable threadInfoTable;
  static Descriptor methodInfoDescriptor;
  static FieldAccessorTable methodInfoTable;
  static Descriptor activityResultDescriptor;
  static FieldAccessorTable activityResultTable;
  static Descriptor interactResultDescriptor;
  static FieldAccessorTable interactResultTable;
  static Descriptor memoryCpuInfoDescriptor;
  static FieldAccessorTable memoryCpuInfoTable;
  static Descriptor actionResultDescriptor;
  static FieldAccessorTable actionResultTable;
  static Descriptor netResultDescriptor;
  static FieldAccessorTable netResultTable;
  static Descriptor crashLogDescriptor;
  static FieldAccessorTable crashLogTable;
  static Descriptor sessionDescriptor;
  static FieldAccessorTable sessionTable;
  static Descriptor actionActivityDescriptor;
  static FieldAccessorTable actionActivityTable;
  static Descriptor actionActivityResultDescriptor;
  static FieldAccessorTable actionActivityResultTable;
  static Descriptor webviewResultDescriptor;
  static FieldAccessorTable webviewResultTable;
  static Descriptor webviewElementsDescriptor;
  static FieldAccessorTable webviewElementsTable;
  static Descriptor webviewCrashDescriptor;
  static FieldAccessorTable webviewCrashTable;
  /**
   * Calling this from another class first runs this class's static initialization, which is how
   * the enums' getDescriptor methods see a populated root.
   */
  public static FileDescriptor getDescriptor() {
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
    // Builds the file descriptor from the string chunks with an empty dependency array, so this
    // schema resolves no types from other descriptor files, then passes the result to the assigner
    // below.
    FileDescriptor.internalBuildGeneratedFileFrom(
      descriptorData, new FileDescriptor[] { }, new InternalDescriptorAssigner() {
        // Called with the finished root; the order of steps inside matters because every lookup
        // goes through getDescriptor(), which reads fileDescriptor.
        public ExtensionRegistry
            assignDescriptors(FileDescriptor root) {
          // Must come first: otherwise each following getDescriptor() call returns null and the
          // getMessageTypes() calls throw a NullPointerException.
          fileDescriptor = root;
          // Message types are picked by declaration position in the schema; inserting a message
          // earlier in the schema shifts every later position, so every later index here must
          // shift with it.
          deviceInfoDescriptor =
            (Descriptor) getDescriptor().getMessageTypes().get(0);
          // The name array lists each field in schema order as a capitalized name, and the table
          // pairs names with the descriptor's fields by position and resolves accessors on the
          // message and builder classes from them, so "OsVersion" pairs with hasOsVersion and
          // getOsVersion as declared in DeviceInfoOrBuilder.
          deviceInfoTable = new
            FieldAccessorTable(
            deviceInfoDescriptor,
            new String[] {"OsVersion", "AppVersion", "ImeiMeid", "BandName", "Model", "CpuModel", "CpuInstructionSet", "CpuHardware", "IsRoot", "DisplaySize", "Language", "PartnerId", "TotalMemory",},
            PBSDKData$DeviceInfo.class,
            PBSDKData$DeviceInfo$Builder.class);
          deviceStateInfoDescriptor =
            (Descriptor) getDescriptor().getMessageTypes().get(1);
          // The AccessMode and Orientation entries are enum fields whose getters return the
          // AccessMode and OrientationType constants of this package.
          deviceStateInfoTable = new
            FieldAccessorTable(
            deviceStateInfoDescriptor,
            new String[] {"GpsLongitude", "GpsLatitude", "NetType", "AccessMode", "Signal", "AppMemory", "AppCpu", "SystemAvailableMemory", "SystemCpu", "SystemAvailableStorage", "SystemAvailableBattery", "IsGpsOpen", "Orientation", "IsBluetoothOpen", "IsOrientationLock", "MemberId", "", "MobileTraffic",},
            PBSDKData$DeviceStateInfo.class,
            PBSDKData$DeviceStateInfo$Builder.class);
          activityInfoDescriptor =
            (Descriptor) getDescriptor().getMessageTypes().get(2);
          activityInfoTable = new
            FieldAccessorTable(
            activityInfoDescriptor,
            new String[] {"StartTimeUs", "EndTimeUs", "ActivityId", "ActivityName",},
            PBSDKData$ActivityInfo.class,
            PBSDKData$ActivityInfo$Builder.class);
          threadInfoDescriptor =
            (Descriptor) getDescriptor().getMessageTypes().get(3);
          threadInfoTable = new
            FieldAccessorTable(
            threadInfoDescriptor,
            new String[] {"StartTimeUs", "EndTimeUs", "Type", "Name", "",},
            PBSDKData$ThreadInfo.class,
            PBSDKData$ThreadInfo$Builder.class);
          methodInfoDescriptor =
            (Descriptor) getDescriptor().getMessageTypes().get(4);
          methodInfoTable = new
            FieldAccessorTable(
            methodInfoDescriptor,
            new String[] {"StartTimeUs", "EndTimeUs", "Name", "", "RequestUrl",},
            PBSDKData$MethodInfo.class,
            PBSDKData$MethodInfo$Builder.class);
          activityResultDescriptor =
            (Descriptor) getDescriptor().getMessageTypes().get(5);
          activityResultTable = new
            FieldAccessorTable(
            activityResultDescriptor,
            new String[] {"Activity",},
            PBSDKData$ActivityResult.class,
            PBSDKData$ActivityResult$Builder.class);
          interactResultDescriptor =
            (Descriptor) getDescriptor().getMessageTypes().get(6);
          interactResultTable = new
            FieldAccessorTable(
            interactResultDescriptor,
            new String[] {"Threads", "MethodInfos", "MemoryCpuInfo",},
            PBSDKData$InteractResult.class,
            PBSDKData$InteractResult$Builder.class);
          memoryCpuInfoDescriptor =
            (Descriptor) getDescriptor().getMessageTypes().get(7);
          memoryCpuInfoTable = new
            FieldAccessorTable(
            memoryCpuInfoDescriptor,
            new String[] {"StartTimeUs", "AppMemory", "AppCpu",},
            PBSDKData$MemoryCpuInfo.class,
            PBSDKData$MemoryCpuInfo$Builder.class);
          actionResultDescriptor =
            (Descriptor) getDescriptor().getMessageTypes().get(8);
          actionResultTable = new
            FieldAccessorTable(
            actionResultDescriptor,
            new String[] {"StartTimeUs", "EndTimeUs", "ActionType", "ActionInfo",},
            PBSDKData$ActionResult.class,
            PBSDKData$ActionResult$Builder.class);
          netResultDescriptor =
            (Descriptor) getDescriptor().getMessageTypes().get(9);
          // The longest table, one name per NetResult field from RequestUrl through DnsServerIp;
          // because names are matched to fields by position, they must not be reordered apart from
          // the schema.
          netResultTable = new
            FieldAccessorTable(
            netResultDescriptor,
            new String[] {"RequestUrl", "SocketId", "LocalIp", "Localport", "TargetIp", "TargetPort", "StartTimeUs", "DnsTimeUs", "ConnectTimeUs", "SsltimeUs", "RequestTimeUs", "ResponseTimeUs", "DownloadTimeUs", "EndTimeUs", "RequestHeader", "RequestDataSize", "ResponseHeader", "ResponseDataSize", "ErrorId", "DevState", "SubErrorId", "ActivityId", "ActivityName", "IsBackground", "Mimetype", "DnsServerIp",},
            PBSDKData$NetResult.class,
            PBSDKData$NetResult$Builder.class);
          crashLogDescriptor =
            (Descriptor) getDescriptor().getMessageTypes().get(10);
          // These names match the has/get pairs of CrashLogOrBuilder one for one and in the same
          // order; DevState, for example, backs hasDevState, getDevState and getDevStateOrBuilder.
          crashLogTable = new
            FieldAccessorTable(
            crashLogDescriptor,
            new String[] {"StartTimeUs", "Errordump", "ExceptionName", "CausedBy", "ActivityStream", "Errordump2", "Erroruuid", "BaseAddress", "AppName", "DevState", "CrashGuid",},
            PBSDKData$CrashLog.class,
            PBSDKData$CrashLog$Builder.class);
          sessionDescriptor =
            (Descriptor) getDescriptor().getMessageTypes().get(11);
          sessionTable = new
            FieldAccessorTable(
            sessionDescriptor,
            new String[] {"SessionId", "SessionName", "Label", "Worth", "", "CallTimeUs", "DeviceStateInfo",},
            PBSDKData$Session.class,
            PBSDKData$Session$Builder.class);
          actionActivityDescriptor =
            (Descriptor) getDescriptor().getMessageTypes().get(12);
          actionActivityTable = new
            FieldAccessorTable(
            actionActivityDescriptor,
            new String[] {"StartTimeUs", "EndTimeUs", "ActivityId", "ActivityName",},
            PBSDKData$ActionActivity.class,
            PBSDKData$ActionActivity$Builder.class);
          actionActivityResultDescriptor =
            (Descriptor) getDescriptor().getMessageTypes().get(13);
          actionActivityResultTable = new
            FieldAccessorTable(
            actionActivityResultDescriptor,
            new String[] {"ActionActivity", "PreviousActionActivity", "DeviceStateInfo", "IsQuit",},
            PBSDKData$ActionActivityResult.class,
            PBSDKData$ActionActivityResult$Builder.class);
          webviewResultDescriptor =
            (Descriptor) getDescriptor().getMessageTypes().get(14);
          // Interval fields such as DnsTimeUs are ints in WebviewResultOrBuilder, while
          // StartTimeUs and EndTimeUs are longs.
          webviewResultTable = new
            FieldAccessorTable(
            webviewResultDescriptor,
            new String[] {"StartTimeUs", "EndTimeUs", "RequestUrl", "", "FirstPaintTimeUs", "UnloadTimeUs", "RedirectTimeUs", "CacheTimeUs", "DnsTimeUs", "ConnectTimeUs", "RequestTimeUs", "ResponseTimeUs", "DomLoadTimeUs", "BrowserRenderTimeUs", "", "ResponseDataSize", "DeviceStateInfo",},
            PBSDKData$WebviewResult.class,
            PBSDKData$WebviewResult$Builder.class);
          webviewElementsDescriptor =
            (Descriptor) getDescriptor().getMessageTypes().get(15);
          webviewElementsTable = new
            FieldAccessorTable(
            webviewElementsDescriptor,
            new String[] {"StartTimeUs", "EndTimeUs", "RequestUrl", "MemiType",},
            PBSDKData$WebviewElements.class,
            PBSDKData$WebviewElements$Builder.class);
          webviewCrashDescriptor =
            (Descriptor) getDescriptor().getMessageTypes().get(16);
          // Last lookup, at position 16; DevState again refers to the nested DeviceStateInfo,
          // readable through WebviewCrashOrBuilder.
          webviewCrashTable = new
            FieldAccessorTable(
            webviewCrashDescriptor,
            new String[] {"StartTimeUs", "RequestUrl", "", "Errordump", "ExceptionName", "CausedBy", "UserAgent", "DevState",},
            PBSDKData$WebviewCrash.class,
            PBSDKData$WebviewCrash$Builder.class);
          // Returning null tells the library that this file needs no extension registry,
          // consistent with registerAllExtensions registering nothing.
          return null;
        }
      });
  }
  
}
