/*
 * Runs one device-discovery pass on a worker thread and reports progress, logs and the outcome
 * through the engine's ASCommit registered for the DeviceDiscover action. It first checks that the
 * engine has a context, that a WifiManager exists and that Wi-Fi is enabled. It then asks
 * DUTUtil.deviceDiscover for responding devices in up to five rounds, and on the fifth round falls
 * back to querying the gateway address if nothing was found. Each response is matched against the
 * engine's model prefixes and filtered by ExtendCap bits, sw_mode and product category. Accepted
 * responses become ASDevice entries in engine.discoveredDevices, and known routers whose MAC
 * matches a skipped mesh extender are flagged with isRE. The routerList, modelPrefixes,
 * deviceInfoList and discoveredDevices lists are the engine's own, so every change made here is
 * visible to the engine.
 */
package com.teltario.engine;

import android.net.wifi.WifiManager;
import android.util.Log;
import android.util.Patterns;

import com.valvibex.DUTUtil.APP_GET_INFO;
import com.valvibex.DUTUtil.DUTUtil;
import com.valvibex.DUTUtil.DUT_PKT_GET_INFO;
import com.valvibex.DUTUtil.PKT_GET_INFO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;

class AiHomeEngine$7 implements Runnable
{
	/**
	 * Source of the shared lists, network flags, context and helper methods that the run reads and
	 * changes.
	 */
	public final AiHomeEngine engine;
	/**
	 * Receives start, progress steps up to 5 of 5, log entries and exactly one setResult per run.
	 */
	public final ASCommit commit;

	public AiHomeEngine$7(final AiHomeEngine engine,final ASCommit commit) {
        this.engine = engine;
        this.commit = commit;
    }

	/**
	 * Discovery passes through four stages in order: precondition checks, discovery rounds,
	 * sorting, and range-extender marking.
	 */
	@Override
	public final void run() {
		AiHomeEngine engine = this.engine;
		final ArrayList routerList = engine.routerList;
		final ArrayList modelList = engine.modelPrefixes;
		final ArrayList deviceInfoList = engine.deviceInfoList;
		Log.i("AiHomeEngine", "deviceDiscover");
		// Registered before start(), so the map holds this commit for the whole run, including the
		// early failure exits below.
		engine.commitsByAction.put(AiHomeEngine.Action.DeviceDiscover, this.commit);
		final ASCommit commit = this.commit;
		commit.addLog("deviceDiscover", "");
		commit.start();
		final ArrayList discoveredDevices = engine.discoveredDevices;
		// The list is cleared before the checks, so an early failure leaves it empty rather than
		// holding devices from a previous run.
		discoveredDevices.clear();
		// Each failed precondition sleeps 100 ms and reports setResult(2, -1); an interrupted
		// sleep is swallowed, so the result is still reported.
		if (engine.context == null) {
			try {
				Thread.sleep(100L);
			}
			catch (Exception ex) {}
			commit.setResult(2, -1);
			return;
		}
		final WifiManager wifiManager = (WifiManager)engine.context.getSystemService("wifi");
		if (wifiManager == null) {
			try {
				Thread.sleep(100L);
			}
			catch (Exception ex2) {}
			commit.setResult(2, -1);
			return;
		}
		if (!wifiManager.isWifiEnabled()) {
			try {
				Thread.sleep(100L);
			}
			catch (Exception ex3) {}
			commit.setResult(2, -1);
			return;
		}
		final ArrayList discoveredMacList = new ArrayList();
		// Collects the MACs of mesh range extenders skipped during matching, without duplicates;
		// it is used after the rounds to flag routerList entries.
		final ArrayList reMacList = new ArrayList();
		Log.i("AiHomeEngine", "deviceDiscover networkIsConnected = " + engine.networkConnected);
		Log.i("AiHomeEngine", "deviceDiscover networkIsWiFi = " + engine.networkIsWifi);
		// When the network is not connected, no discovery is attempted; the run still sorts, marks
		// and ends with setResult(2, 1) and an empty list.
		if (engine.networkConnected) {
			// Only when no routers are known yet, network info is refreshed on a non-Wi-Fi link,
			// or the current Wi-Fi network is re-bound if the engine is bound to one.
			if (routerList.size() == 0) {
				if (!engine.networkIsWifi) {
					engine.updateNetworkInfo();
				}
				else if (engine.networkBound) {
					engine.bindCurrentWiFiNetwork();
				}
			}
			// up to five discovery rounds; the last one is skipped once something was found
			for (int i = 0; i < 5; ++i) {
				// Progress runs 0/5 through 4/5 here, and 5/5 is set after the loop.
				commit.setProgress(i, 5);
				// Both lists must be non-empty: deviceInfoList holds round 3's responses, and
				// discoveredDevices holds everything accepted so far.
				if (i == 4 && deviceInfoList.size() > 0 && discoveredDevices.size() > 0) {
					break;
				}
				Log.i("AiHomeEngine", "deviceDiscoverUsingInfoServer");
				// Cleared every round so it holds only this round's responses; discoveredDevices
				// is not cleared, so accepted devices accumulate across rounds.
				deviceInfoList.clear();
				final ArrayList<DUT_PKT_GET_INFO> dutInfos = new ArrayList<DUT_PKT_GET_INFO>();
				// A non-zero return is logged through strError, and this round adds nothing from
				// the broadcast; the gateway step and the matching loop still run.
				final int deviceDiscover = DUTUtil.deviceDiscover(1000, dutInfos);
				if (deviceDiscover != 0) {
					Log.i("AiHomeEngine", "errorMessage = " + DUTUtil.strError(deviceDiscover));
				}
				else {
					Log.i("AiHomeEngine", "dutInfos " + dutInfos.size());
					for (int j = 0; j < dutInfos.size(); ++j) {
						final DUT_PKT_GET_INFO dutInfo = dutInfos.get(j);
						Log.i("AiHomeEngine", "i=" + j);
						// The null-to-empty copies below feed only the log lines; the packet
						// object keeps its null fields.
						String productID;
						if ((productID = dutInfo.ProductID) == null) {
							productID = "";
						}
						String ssid;
						if ((ssid = dutInfo.SSID) == null) {
							ssid = "";
						}
						String firmwareVersion;
						if ((firmwareVersion = dutInfo.FirmwareVersion) == null) {
							firmwareVersion = "";
						}
						String macAddress;
						if ((macAddress = dutInfo.MacAddress) == null) {
							macAddress = "";
						}
						String label_MacAddress;
						if ((label_MacAddress = dutInfo.Label_MacAddress) == null) {
							label_MacAddress = "";
						}
						String netMask;
						if ((netMask = dutInfo.NetMask) == null) {
							netMask = "";
						}
						String printerInfo;
						if ((printerInfo = dutInfo.PrinterInfo) == null) {
							printerInfo = "";
						}
						final long ipAddress = dutInfo.IPAddress;
						final byte sw_mode = dutInfo.sw_mode;
						final String isNotDefault = String.valueOf(dutInfo.WebdavInfo.isNotDefault);
						final String apiLevel = String.valueOf(dutInfo.SWCtrlInfo.AiHOMEAPILevel);
						Log.i("AiHomeEngine", "dutInfo.ProductID " + productID);
						Log.i("AiHomeEngine", "dutInfo.SSID " + ssid);
						Log.i("AiHomeEngine", "dutInfo.FirmwareVersion " + firmwareVersion);
						Log.i("AiHomeEngine", "dutInfo.MacAddress " + macAddress);
						Log.i("AiHomeEngine", "dutInfo.Label_MacAddress " + label_MacAddress);
						Log.i("AiHomeEngine", "dutInfo.NetMask " + netMask);
						Log.i("AiHomeEngine", "dutInfo.PrinterInfo " + printerInfo);
						Log.i("AiHomeEngine", "dutInfo.IPAddress " + DUTUtil.inetNtoA(ipAddress));
						Log.i("AiHomeEngine", "dutInfo.sw_mode " + sw_mode);
						Log.i("AiHomeEngine", "dutInfo.WebdavInfo.isNotDefault " + isNotDefault);
						Log.i("AiHomeEngine", "dutInfo.SWCtrlInfo.AiHomeAPILevel " + apiLevel);
						// Only logs a marker for this exact netmask text; the flow is unchanged.
						if (netMask.equalsIgnoreCase("0.80.2.0")) {
							Log.i("AiHomeEngine", "CatchBug! NetMask = " + netMask);
						}
						// For sw_mode 2 the packet's own MacAddress is overwritten with a usable,
						// different Label_MacAddress, so matching and device creation use the
						// label MAC.
						if (dutInfo.sw_mode == 2) {
							if (dutInfo.Label_MacAddress != null && !dutInfo.Label_MacAddress.isEmpty() && !dutInfo.Label_MacAddress.equalsIgnoreCase("00:00:00:00:00:00") && ASStringTool.isMacAddress(dutInfo.Label_MacAddress) && !dutInfo.MacAddress.equals(dutInfo.Label_MacAddress)) {
								Log.i("AiHomeEngine", "deviceDiscoverUsingInfoServer dutInfo.MacAddress = " + dutInfo.MacAddress);
								Log.i("AiHomeEngine", "deviceDiscoverUsingInfoServer dutInfo.Label_MacAddress = " + dutInfo.Label_MacAddress);
								Log.i("AiHomeEngine", "deviceDiscoverUsingInfoServer use Label_MacAddress for " + dutInfo.ProductID);
								dutInfo.MacAddress = dutInfo.Label_MacAddress;
							}
						}
						deviceInfoList.add(dutInfo);
					}
					Log.i("AiHomeEngine", "deviceInfos " + deviceInfoList.size());
				}
				// last round found nothing: query the gateway directly
				gatewayLookup: {
					// Runs only when i is 4 and both lists are still empty; otherwise the block is
					// left and matching starts.
					if (i != 4 || deviceInfoList.size() != 0 || discoveredDevices.size() != 0) {
						break gatewayLookup;
					}
					Log.i("AiHomeEngine", "deviceDiscoverUsingGatewayInfo");
					DUT_PKT_GET_INFO gatewayInfo = null;
					// A failed check breaks out here, silently; a thrown exception is caught and
					// logged as "exception". Only a fully valid response is added, and that path
					// jumps past this block.
					gatewayQuery: {
						try {
							final String gatewayIp = engine.gatewayAddress;
							if (!Patterns.IP_ADDRESS.matcher(gatewayIp).matches()) {
								Log.i("AiHomeEngine", "deviceDiscoverUsingGatewayInfo 0");
								break gatewayQuery;
							}
							// The BSSID, upper-cased, is passed to RT_getInfo as the expected MAC
							// of the gateway.
							final String gatewayMac = engine.wifiBssid.toUpperCase();
							final String targetIp = engine.gatewayAddress;
							final APP_GET_INFO appInfo = new APP_GET_INFO();
							if (DUTUtil.RT_getInfo(targetIp, 80, 0, 5, gatewayMac, appInfo) != 0) {
								Log.i("AiHomeEngine", "deviceDiscoverUsingGatewayInfo 0");
								break gatewayQuery;
							}
							gatewayInfo = appInfo.DutPktGetInfo;
							String productID2;
							if ((productID2 = gatewayInfo.ProductID) == null) {
								productID2 = "";
							}
							String ssid2;
							if ((ssid2 = gatewayInfo.SSID) == null) {
								ssid2 = "";
							}
							String firmwareVersion2;
							if ((firmwareVersion2 = gatewayInfo.FirmwareVersion) == null) {
								firmwareVersion2 = "";
							}
							String macAddress2;
							if ((macAddress2 = gatewayInfo.MacAddress) == null) {
								macAddress2 = "";
							}
							String netMask2;
							if ((netMask2 = gatewayInfo.NetMask) == null) {
								netMask2 = "";
							}
							String printerInfo2;
							if ((printerInfo2 = gatewayInfo.PrinterInfo) == null) {
								printerInfo2 = "";
							}
							final long ipAddress2 = gatewayInfo.IPAddress;
							final byte sw_mode2 = gatewayInfo.sw_mode;
							final String gatewayIsNotDefault = String.valueOf(gatewayInfo.WebdavInfo.isNotDefault);
							final String gatewayApiLevel = String.valueOf(gatewayInfo.SWCtrlInfo.AiHOMEAPILevel);
							final int appMnt = gatewayInfo.ToAppInfo.App_mnt;
							Log.i("AiHomeEngine", "dutInfo.ProductID " + productID2);
							Log.i("AiHomeEngine", "dutInfo.SSID " + ssid2);
							Log.i("AiHomeEngine", "dutInfo.FirmwareVersion " + firmwareVersion2);
							Log.i("AiHomeEngine", "dutInfo.MacAddress " + macAddress2);
							Log.i("AiHomeEngine", "dutInfo.NetMask " + netMask2);
							Log.i("AiHomeEngine", "dutInfo.PrinterInfo " + printerInfo2);
							Log.i("AiHomeEngine", "dutInfo.IPAddress " + DUTUtil.inetNtoA(ipAddress2));
							Log.i("AiHomeEngine", "dutInfo.sw_mode " + sw_mode2);
							Log.i("AiHomeEngine", "dutInfo.WebdavInfo.isNotDefault " + gatewayIsNotDefault);
							Log.i("AiHomeEngine", "dutInfo.SWCtrlInfo.AiHomeAPILevel " + gatewayApiLevel);
							Log.i("AiHomeEngine", "dutInfo.ToAppInfo.App_mnt " + appMnt);
							if (!targetIp.equalsIgnoreCase(DUTUtil.inetNtoA(ipAddress2))) {
								Log.i("AiHomeEngine", "deviceDiscoverUsingGatewayInfo ip is not same");
								break gatewayQuery;
							}
							if (!ASStringTool.isColonMacAddress(macAddress2)) {
								Log.i("AiHomeEngine", "deviceDiscoverUsingGatewayInfo mac is not valid");
								break gatewayQuery;
							}
							if (macAddress2.equalsIgnoreCase("00:00:00:00:00:00")) {
								Log.i("AiHomeEngine", "deviceDiscoverUsingGatewayInfo mac is " + macAddress2);
								break gatewayQuery;
							}
							deviceInfoList.add(gatewayInfo);
							Log.i("AiHomeEngine", "deviceDiscoverUsingGatewayInfo 1");
							break gatewayLookup;
						}
						catch (Exception ex4) {}
						Log.i("AiHomeEngine", "deviceDiscoverUsingGatewayInfo exception");
					}
				}
				// For each response, the first model prefix contained in its ProductID decides its
				// handling. Every path after a match breaks out of the while loop, so a response
				// is handled at most once. Responses matching no prefix are ignored.
				for (int k = 0; k < deviceInfoList.size(); ++k) {
					final DUT_PKT_GET_INFO info = (DUT_PKT_GET_INFO) deviceInfoList.get(k);
					String productID3;
					if ((productID3 = info.ProductID) == null) {
						productID3 = "";
					}
					String ssid3;
					if ((ssid3 = info.SSID) == null) {
						ssid3 = "";
					}
					String firmwareVersion3;
					if ((firmwareVersion3 = info.FirmwareVersion) == null) {
						firmwareVersion3 = "";
					}
					String macAddress3;
					if ((macAddress3 = info.MacAddress) == null) {
						macAddress3 = "";
					}
					String netMask3;
					if ((netMask3 = info.NetMask) == null) {
						netMask3 = "";
					}
					String printerInfo3;
					if ((printerInfo3 = info.PrinterInfo) == null) {
						printerInfo3 = "";
					}
					final long ipAddress3 = info.IPAddress;
					final byte sw_mode3 = info.sw_mode;
					final short extendCap = info.ExtendCap;
					// Example: ExtendCap 0x89 (137) sets bits 0x1, 0x8 and 0x80, giving WebDAV,
					// AiMesh and AiMesh-router capable, not ISP-controlled.
					final boolean aiMeshCapable = (extendCap & 0x8) == 0x8;
					final boolean aiMeshRouterCapable = (extendCap & 0x80) == 0x80;
					final boolean ispControlled = (extendCap & 0x200) == 0x200;
					final boolean webdavEnabled = (extendCap & 0x1) == 0x1;
					Log.i("AiHome", "dutInfo.ExtendCap = " + info.ExtendCap);
					Log.i("AiHome", "DUT_PKT_GET_INFO.EXTEND_CAP_WEBDAV = 1");
					Log.i("AiHome", "extendCapWEBDAVEnabled = " + webdavEnabled);
					String isNotDefault;
					String enableWebDav;
					// isNotDefault is read from WebdavInfo in both branches; only enableWebDav
					// depends on the WebDAV bit.
					if (webdavEnabled) {
						isNotDefault = String.valueOf(info.WebdavInfo.isNotDefault);
						enableWebDav = String.valueOf(info.WebdavInfo.EnableWebDav);
					}
					else {
						isNotDefault = String.valueOf(info.WebdavInfo.isNotDefault);
						enableWebDav = "";
					}
					int modelIndex = 0;
					while (modelIndex < modelList.size()) {
						if (!productID3.contains((CharSequence) modelList.get(modelIndex))) {
							++modelIndex;
							continue;
						}
						// ISP-controlled devices are only logged and then dropped by the break
						// after this if.
						if (ispControlled) {
							Log.i("AiHomeEngine", "Skip router which is controlled by ISP. " + macAddress3);
						}
						else {
							// The category filters below apply only when isNotDefault is not "0";
							// with "0" the device skips straight to the mesh-tier check.
							if (!isNotDefault.equalsIgnoreCase("0")) {
								// == compares references, so this branch needs getProductCategory
								// to return the same String object as the literal. Without the
								// AiMesh bit: ".382" firmware is skipped as an extender in sw_mode
								// 3 without the router bit, otherwise only when allowLyra382Login
								// is false; other firmware needs sw_mode 2. With the AiMesh bit,
								// only the router bit keeps it.
								if (ASProductDatabase.getProductCategory(productID3) == "HIVE") {
									if (!aiMeshCapable) {
										if (firmwareVersion3.contains(".382")) {
											if (sw_mode3 == 3 && !aiMeshRouterCapable) {
												Log.i("AiHomeEngine", "Skip Lyra RE login " + macAddress3);
												if (!reMacList.contains(macAddress3)) {
													reMacList.add(macAddress3);
												}
												break;
											}
											if (!engine.allowLyra382Login) {
												Log.i("AiHomeEngine", "Skip Lyra 382 login " + macAddress3);
												break;
											}
										}
										else if (sw_mode3 != 2) {
											Log.i("AiHomeEngine", "Skip Lyra some sw_mode login " + macAddress3);
											break;
										}
									}
									else if (aiMeshCapable && !aiMeshRouterCapable) {
										Log.i("AiHomeEngine", "Skip Lyra RE login " + macAddress3);
										if (!reMacList.contains(macAddress3)) {
											reMacList.add(macAddress3);
										}
										break;
									}
								}
								else if (ASProductDatabase.getProductCategory(productID3) == "DSL") {
									// DSL models listed in dslModels are dropped.
									if (Arrays.asList(ASProductDatabase.dslModels).contains(productID3)) {
										Log.i("AiHomeEngine", "Skip DSL some model login " + macAddress3);
										break;
									}
								}
								else if (aiMeshCapable && !aiMeshRouterCapable && sw_mode3 != 1) {
									Log.i("AiHomeEngine", "Skip AiMesh RE login " + macAddress3);
									if (!reMacList.contains(macAddress3)) {
										reMacList.add(macAddress3);
									}
									break;
								}
							}
							else {
								Log.i("AiHomeEngine", "Allow device to be discovered in default status." + macAddress3);
							}
							// Tier-3 mesh units in sw_mode 2 without the AiMesh bit are queried
							// directly at their own IP. A differing reported MAC replaces the
							// broadcast MAC only if isFuzzyMacMatch accepts it. A failed query
							// keeps the broadcast MAC, and the device is still added.
							if (ASProductDatabase.getMeshTier(productID3) == 3 && !aiMeshCapable && sw_mode3 == 2) {
								Log.i("AiHome", "deviceDiscover URE Lyra Trio");
								final String ureIp = DUTUtil.inetNtoA(ipAddress3);
								final APP_GET_INFO ureAppInfo = new APP_GET_INFO();
								if (DUTUtil.RT_getInfo(ureIp, 80, 0, 5, macAddress3, ureAppInfo) == 0) {
									final PKT_GET_INFO ureInfo = ureAppInfo.DutPktGetInfo;
									String productID4 = ureInfo.ProductID;
									if (productID4 == null) {
										productID4 = "";
									}
									String macAddress4;
									if ((macAddress4 = ureInfo.MacAddress) == null) {
										macAddress4 = "";
									}
									Log.i("AiHomeEngine", "theProductID = " + productID4);
									Log.i("AiHomeEngine", "theMacAddress = " + macAddress4);
									if (!macAddress3.equalsIgnoreCase(macAddress4)) {
										if (ASStringTool.isFuzzyMacMatch(macAddress4, macAddress3, productID4, productID3)) {
											Log.i("AiHome", "deviceDiscover URE Lyra Trio mac ok fuzzy " + macAddress3 + " = " + macAddress4);
											macAddress3 = macAddress4;
										}
										else {
											Log.i("AiHome", "deviceDiscover URE Lyra Trio mac skip fuzzy");
										}
									}
									else {
										Log.i("AiHome", "deviceDiscover URE Lyra Trio mac ok");
									}
								}
								else {
									Log.i("AiHome", "deviceDiscover URE Lyra Trio mac skip");
								}
							}
							discoveredMacList.add(macAddress3);
							final ASDevice device = engine.createDeviceObject(macAddress3);
							device.isNotDefault = isNotDefault;
							// A device already accepted in an earlier round is left as is. One
							// already in routerList gets only its mesh flags refreshed before
							// being added. Any other device is fully populated below.
							if (!discoveredDevices.contains(device)) {
								if (routerList.contains(device)) {
									device.aiMeshCapable = aiMeshCapable;
									device.aiMeshRouterCapable = aiMeshRouterCapable;
									discoveredDevices.add(device);
								}
								else {
									// Absent AAE (0x10) or SWCTRL (0x40) bits leave the matching
									// fields as empty strings instead of reading TunnelInfo or
									// SWCtrlInfo.
									final boolean extendCapAaeEnabled = (info.ExtendCap & 0x10) == 0x10;
									Log.i("AiHome", "dutInfo.ExtendCap = " + info.ExtendCap);
									Log.i("AiHome", "DUT_PKT_GET_INFO.EXTEND_CAP_AAE_BASIC = 16");
									Log.i("AiHome", "extendCapAAEEnabled = " + extendCapAaeEnabled);
									String enableAAE;
									String aaeDeviceId;
									if (extendCapAaeEnabled) {
										enableAAE = String.valueOf(info.TunnelInfo.EnableAAE);
										aaeDeviceId = String.valueOf(info.TunnelInfo.AAEDeviceID);
									}
									else {
										enableAAE = "";
										aaeDeviceId = "";
									}
									final boolean extendCapSwctrlEnabled = (info.ExtendCap & 0x40) == 0x40;
									Log.i("AiHome", "dutInfo.ExtendCap = " + info.ExtendCap);
									Log.i("AiHome", "DUT_PKT_GET_INFO.EXTEND_CAP_SWCTRL = 64");
									Log.i("AiHome", "extendCapSWCTRLEnabled = " + extendCapSwctrlEnabled);
									String aiHomeApiLevel;
									if (extendCapSwctrlEnabled) {
										aiHomeApiLevel = String.valueOf(info.SWCtrlInfo.AiHOMEAPILevel);
									}
									else {
										aiHomeApiLevel = "";
									}
									Log.i("AiHome", "ProductID " + productID3);
									Log.i("AiHome", "SSID " + ssid3);
									Log.i("AiHome", "FirmwareVersion " + firmwareVersion3);
									Log.i("AiHome", "MacAddress " + macAddress3);
									Log.i("AiHome", "NetMask " + netMask3);
									Log.i("AiHome", "PrinterInfo " + printerInfo3);
									Log.i("AiHome", "IPAddress " + DUTUtil.inetNtoA(ipAddress3));
									Log.i("AiHome", "sw_mode " + sw_mode3);
									Log.i("AiHome", "isNotDefault " + isNotDefault);
									Log.i("AiHome", "EnableWebDav " + enableWebDav);
									Log.i("AiHome", "EnableAAE " + enableAAE);
									Log.i("AiHome", "AAEDeviceID " + aaeDeviceId);
									Log.i("AiHome", "AiHOMEAPILevel " + aiHomeApiLevel);
									// Both resets run before filling, so no value from an earlier
									// use of the object survives. The device is then set up for
									// local plain-HTTP access on port 80 at its dotted IP, with
									// empty credentials.
									device.resetInfo();
									device.resetStatus();
									device.onlineStatus = "Online";
									device.accessType = "Local";
									device.accessInfo = "";
									device.productId = productID3;
									Log.i("AiHomeEngine", "deviceDiscover device.ProductID = " + device.productId);
									device.ssid = ssid3;
									device.firmwareVersion = firmwareVersion3;
									device.macAddress = macAddress3;
									device.ipAddress = ipAddress3;
									device.swMode = sw_mode3;
									device.webdavCapable = webdavEnabled;
									device.aiMeshCapable = aiMeshCapable;
									device.aiMeshRouterCapable = aiMeshRouterCapable;
									device.ispControlled = ispControlled;
									device.enableAae = enableAAE;
									device.aaeDeviceId = aaeDeviceId;
									device.isNotDefault = isNotDefault;
									device.enableWebDav = enableWebDav;
									device.aiHomeApiLevel = aiHomeApiLevel;
									device.modelName = productID3;
									device.productType = ASProductDatabase.getProductCategory(productID3);
									// productSubType is set only for HIVE products and otherwise
									// keeps whatever resetInfo left.
									if (device.productType.equals("HIVE")) {
										device.productSubType = ASProductDatabase.getMeshTier(productID3);
									}
									device.url = "";
									device.hostname = DUTUtil.inetNtoA(device.ipAddress);
									device.port = 80;
									device.protocol = "http";
									device.username = "";
									device.password = "";
									// The info request gets the hostname, port and protocol 0. A
									// failure while building or starting it is only logged, and
									// the device is still added.
									try {
										Log.d("k99", "AiHomeEngine - call getDeviceInfoInThread");
										final JSONObject jsonObject = new JSONObject();
										jsonObject.put("targetHostname", device.hostname);
										jsonObject.put("targetPort", device.port);
										jsonObject.put("targetProtocol", 0);
										device.getDeviceInfoInThread(jsonObject);
									}
									catch (Exception ex6) {
										Log.d("AiHome", "Discover exception.", ex6);
									}
									discoveredDevices.add(device);
								}
							}
						}
						// Reached after a matched prefix is handled, so later prefixes are never
						// tried for this response.
						break;
					}
				}
			}
			try {
				commit.setProgress(5, 5);
				// Runs once after all rounds, after the final progress update.
				Thread.sleep(250L);
			}
			catch (Exception ex7) {}
		}
		else {
			try {
				Thread.sleep(100L);
			}
			catch (Exception ex8) {}
		}
		// Sorting uses the engine's IP comparator and happens on every path that reaches here,
		// including the not-connected one.
		Collections.sort(discoveredDevices, engine.ipAddressComparator);
		commit.addLog("discoveredDevices", String.valueOf(discoveredDevices.size()));
		// mark known routers that were skipped as range extenders
		for (int size = reMacList.size(), n = 0; n < size; ++n) {
			final String reMac = (String) reMacList.get(n);
			if (reMac != null) {
				if (reMac.length() != 0) {
					for (int size2 = routerList.size(), n2 = 0; n2 < size2; ++n2) {
						final ASDevice asDevice = (ASDevice) routerList.get(n2);
						if (asDevice.macAddress.equalsIgnoreCase(reMac)) {
							Log.i("AiHomeEngine", "routerlistCheckRE isRE " + reMac);
							asDevice.isRE = true;
							Log.i("AiHomeEngine", "deviceDiscover isRE " + reMac);
							break;
						}
					}
				}
			}
		}
		// Only logs; the discovery outcome is unchanged.
		if (engine.networkBound && discoveredDevices.size() > 0) {
			Log.i("AiHomeEngine", "FixLoginWithBindToNetwork");
			commit.addLog("FixDiscoverWithBindToNetwork", "");
		}
		// Success is reported even when no device was found.
		commit.setResult(2, 1);
	}
}
