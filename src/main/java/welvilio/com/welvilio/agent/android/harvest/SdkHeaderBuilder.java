/*
 * Fills an SDK protocol header with app id, app version, device id, device IP and agent version.
 * The app version comes from HarvestData's static app info rather than the held instance.
 * buildHeader reads its sources again on each call and returns the builder unbuilt, so callers can
 * still add fields.
 */
package welvilio.com.welvilio.agent.android.harvest;

import com.welvilio.agent.android.Agent;
import com.welvilio.sdk.proto.PBSDKTransfer$SDKProtoHeader;
import com.welvilio.sdk.proto.PBSDKTransfer$SDKProtoHeader$Builder;

public final class SdkHeaderBuilder 
{
	private HarvestData dataProvider;

	public SdkHeaderBuilder(HarvestData paramd)
	{
		this.dataProvider = paramd;
	}
	
	public final PBSDKTransfer$SDKProtoHeader$Builder buildHeader()
	{
		PBSDKTransfer$SDKProtoHeader$Builder header = PBSDKTransfer$SDKProtoHeader.newBuilder();
		header.setAppid(this.dataProvider.getAppConfig().getAppId());
		header.setAppVersion(HarvestData.getAppInfo().getAppVersion());
		header.setDeviceId(this.dataProvider.getDeviceInformation().getDeviceId());
		header.setDeviceIp(this.dataProvider.getNetworkInfo().getDeviceIp());
		header.setSdkVersion(Agent.getAgentVersion());
		return header;
	}
	
}
