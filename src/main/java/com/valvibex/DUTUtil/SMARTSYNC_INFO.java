package com.valvibex.DUTUtil;

/**
 * SMARTSYNC_INFO SyncCloud信息
 *
 */
public class SMARTSYNC_INFO implements Cloneable {
	/**
	 * These are the values for cloud_type.
	 */
	public final static byte SMARTSYNC_CLOUDTYPE_WEBSTORAGE = 0x01; //資料夾下載到雲端
	public final static byte SMARTSYNC_CLOUDTYPE_UNKNOWN = 0x00; //未定義的TYPE
	
	/**
	 * These are the values for sync_rule. 0 means the rule is not defined.
	 */
	public final static byte SMARTSYNC_RULE_DOWNLOAD_UPLOAD = 0x01; //下載上傳同步
	public final static byte SMARTSYNC_RULE_DOWNLOAD_ONLY = 0x02; 	//只下載不上傳
	public final static byte SMARTSYNC_RULE_UPLOAD_ONLY = 0x03; 	//只上傳不下載
	public final static byte SMARTSYNC_RULE_UNKNOWN = 0x00; 	//未定義的規則
	
	/**
	 * These are the values for sync_status. Codes 3 to 5 mean a transfer is in progress.
	 */
	public final static byte SMARTSYNC_STATUS_NONE = 0;	//未同步狀態	 
	public final static byte SMARTSYNC_STATUS_INITIAL = 1; //而且開始同步準備狀態  
	public final static byte SMARTSYNC_STATUS_FINISH = 2;	//而且完成同步狀態   
	public final static byte SMARTSYNC_STATUS_UPDOWNLOAD = 3;	//正在同步狀態  
	public final static byte SMARTSYNC_STATUS_UPLOAD = 4; 	//正在上載狀態  
	public final static byte SMARTSYNC_STATUS_DOWNLOAD = 5;//正在下載狀態 
	public final static byte SMARTSYNC_STATUS_STOP = 6;	//而且停止中狀態
	public final static byte SMARTSYNC_STATUS_ERROR = 7;	//而且已同步異常狀態 
	
	public byte cloud_type; /*Cloud conn type, 1 is ASUS Webstorage*/	 
	public String username; /*Username of ASUS Webstorage*/
	public String password; /*Password of ASUS Webstorage*/
	public byte sync_rule; /*上下行規則 1:正常, 2:只下行, 3:只上行*/ 
	public String sync_path; /*云端資料夾路徑*/ 
	public byte enable; /*是否開啟sync enable, 1 is enable, 0 is disable*/ 
	public byte sync_status;	//Cloud sync status	 
	/**
	 * This is a percentage, normally 0 to 100.
	 */
	public int disk_used_space;	//USB device usage %	 
	public String log_message;	//最新Log信息	
	
	public SMARTSYNC_INFO()
	{
		reset();
	}	
   
	/**
	 * The copy is shallow. The string fields are immutable, so sharing them does no harm.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
	
	/**
	 * After reset, cloud_type and sync_rule read as the UNKNOWN constants and sync_status reads as
	 * SMARTSYNC_STATUS_NONE.
	 */
	public void reset() {
		cloud_type = SMARTSYNC_CLOUDTYPE_UNKNOWN;
		username = "";
		password = "";
		sync_rule = SMARTSYNC_RULE_UNKNOWN;
		sync_path = "";
		enable = 0;
		sync_status = SMARTSYNC_STATUS_NONE;
		disk_used_space = 0;
		log_message = "";
	}
}
