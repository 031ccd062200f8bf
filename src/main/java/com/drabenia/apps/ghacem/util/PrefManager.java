/*
 * Keeps the app's session, identity and role data in one private SharedPreferences file. Simple
 * values are stored directly, and Account, Transporter and LiftingInfo objects are stored as Gson
 * JSON strings. Every instance opens the same named file and holds one Editor that all setters
 * share. Most setters commit right away, so a value staged without a commit (setSchemaVersion) is
 * written by the next setter that commits. Getters fall back to null, "", 0 or false when a key is
 * absent; clearLogin removes only the session and role keys, while clear and clearSession erase
 * everything.
 */
package com.drabenia.apps.ghacem.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.drabenia.apps.ghacem.dist.models.Account;
import com.drabenia.apps.ghacem.dist.models.LiftingInfo;
import com.drabenia.apps.ghacem.dist.models.Transporter;
import com.google.gson.Gson;

import java.util.HashMap;

/*
 * Class for Handling Shared Preferences. 
 */
public class PrefManager {

	// Shared preferences file name
	private static final String PREF_NAME = "GHACEM";

	// Shared Preferences Variable Keys
	private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
	/**
	 * These key strings are the names stored on disk, so renaming one leaves any value saved under
	 * the old name unreachable.
	 */
	private static final String KEY_NAME = "name";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_MOBILE = "mobile";
	private static final String KEY_IS_WAITING_FOR_SMS = "IsWaitingForSms";
	private static final String KEY_ACCESS_TOKEN = "access-token";
	private static final String KEY_CLIENT = "client";
	private static final String KEY_UID = "uid";
	private static final String KEY_EXPIRY = "expiry";
	private static final String KEY_IS_PHONE_NUMBER_ACTIVATED = "isPhoneNumberActivated";
	private static final String KEY_IS_DEVICE_REGISTERED = "isDeviceRegistered";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_SERVER_URL = "server-url";
	private static final String KEY_SCHEMA_VERSION = "schema_version";
	private static final String KEY_MOBILE_NUMBER = "mobile_number";
	private static final String KEY_ACC_NAME = "key_account_name";
	private static final String KEY_ACC_CODE = "key_account_code";
	private static final String KEY_ACC_DISCOUNT = "key_account_discount";
	private static final String KEY_PLANT_ID = "key_plant_id";
	private static final String KEY_OUTLET_ID = "key_outlet_id";
	private static final String KEY_ACCOUNT_DETAILS = "account_details";
	private static final String KEY_TRANSPORTER_DETAILS = "transporter_details";
	private static final String KEY_LIFTING_INFO = "key_lifting_info";
	/**
	 * The two role flags are only ever set to true here, by saveAccountInfo and
	 * saveTransporterInfo, and they are reset only by removing the key or wiping the file.
	 */
	private static final String KEY_IS_DISTRIBUTOR = "key_distributor";
	private static final String KEY_IS_TRANSPORTER = "key_transporter";

	// Shared Preferences reference
	SharedPreferences pref;

	// Configurations
	int PRIVATE_MODE = Context.MODE_PRIVATE;
	Context _context;
	/**
	 * One Editor serves every write, so edits staged by one method and not yet committed are
	 * written by any later commit on it.
	 */
	SharedPreferences.Editor editor;

	// Constructor
	@SuppressLint("CommitPrefEdits")
	public PrefManager(Context context) {
		// The Editor is created once here and committed inside the setters, which is why the
		// commit lint warning is suppressed on the constructor.
		this._context = context;
		pref = this._context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}
	
	/*
	 * Destroy user session
	 */
	public void clearLogin(){
		// Transporter details, lifting info, name, email, account name and code, user id, server
		// URL and schema version all survive this method.
		editor.remove(KEY_UID);
		editor.remove(KEY_ACCESS_TOKEN);
		editor.remove(KEY_EXPIRY);
		editor.remove(KEY_CLIENT);
		editor.remove(KEY_IS_LOGGED_IN);
		editor.remove(KEY_ACCOUNT_DETAILS);
		editor.remove(KEY_IS_DISTRIBUTOR);
		editor.remove(KEY_IS_TRANSPORTER);
		// A synchronous commit, which also writes anything staged earlier on the shared editor,
		// such as a pending schema version.
		editor.commit();
	}
	
	/*
	 * Save Account Information (as Json)
	 */
	public void saveAccountInfo(Account account){
		// The JSON copy and the separate name and code keys can drift apart: a later
		// setAccountName updates only the separate key, so getAccountName() and
		// getAccountInfo().account_name may then differ.
		Gson gson = new Gson();
		String json = gson.toJson(account);
		editor.putString(KEY_ACCOUNT_DETAILS, json);		
		// The account's name and code are also what getAccountName() and getAccountCode() read.
		editor.putString(KEY_ACC_NAME, account.account_name);
		editor.putString(KEY_ACC_CODE, account.account_code);
		// The transporter flag is left untouched, so calling both save methods makes
		// isDistributor() and isTransporter() both return true.
		editor.putBoolean(KEY_IS_DISTRIBUTOR, true);
		editor.commit();
	}
	
	/*
	 * Save Transporter Informatiom
	 */
	public void saveTransporterInfo(Transporter transporter){
		Gson gson = new Gson();
		String json = gson.toJson(transporter);
		editor.putString(KEY_TRANSPORTER_DETAILS, json);
		editor.putBoolean(KEY_IS_TRANSPORTER, true);
		editor.commit();
	}
	
	/*
	 * Get Account Information (from Json)
	 */
	public Account getAccountInfo(){
		// Returns null when nothing was saved or after clearLogin, so callers must null-check
		// before using the result.
		String account_details = pref.getString(KEY_ACCOUNT_DETAILS, null);
		if (account_details == null){
			return null;
		}else{
			Gson gson = new Gson();
			return gson.fromJson(account_details, Account.class);
		}
	}
	
	/*
	 * Get Transporter Information
	 */
	public Transporter getTransporterInfo(){
		// Unlike the account JSON, clearLogin does not remove this entry, so it remains readable
		// after logout.
		String transporter_details = pref.getString(KEY_TRANSPORTER_DETAILS,  null);
		if (transporter_details == null){
			return null;
		}else{
			Gson gson = new Gson();
			return gson.fromJson(transporter_details, Transporter.class);
		}
	}
	
	/*
	 * Save Lifting Informatiom
	 */
	public void saveLiftingInfo(LiftingInfo liftingInfo){
		Gson gson = new Gson();
		String json = gson.toJson(liftingInfo);
		editor.putString(KEY_LIFTING_INFO, json);
		editor.commit();
	}
	
	/*
	 * Get Lifting Information
	 */
	public LiftingInfo getLiftingInfo(){
		// Returns null only when no lifting info was ever saved or the file was wiped, because no
		// other method removes this key.
		String liftingInfo = pref.getString(KEY_LIFTING_INFO,  null);
		if (liftingInfo == null){
			return null;
		}else{
			Gson gson = new Gson();
			return gson.fromJson(liftingInfo, LiftingInfo.class);
		}
	}
	
	/*
	 * True if Login belongs to a Distributor
	 */
	public boolean isDistributor(){
		return pref.getBoolean(KEY_IS_DISTRIBUTOR, false);
	}
	
	/*
	 * True if Login belongs to a Transporter
	 */
	public boolean isTransporter(){
		return pref.getBoolean(KEY_IS_TRANSPORTER, false);
	}
	
	/*
	 * Destroy user's shared preference
	 */
	public void clear(){
		// Has the same effect as clearSession: every key is removed, including the server URL and
		// schema version.
		editor.clear().commit();
	}

	/*
	 * Set & Get User ID
	 */
	public void setUserId(int user_id) {
		editor.putInt(KEY_USER_ID, user_id);
		editor.commit();
	}

	public void saveServerUrl(String url) {
		editor.putString(KEY_SERVER_URL, url).commit();
	}

	public String getServerUrl() {
		return pref.getString(KEY_SERVER_URL, null);
	}

	public int getSchemaVersion() {
		// Reads only committed data. After setSchemaVersion(3) alone this still returns the old
		// value (0 if never stored), and it returns 3 once a later commit such as setUserId(7)
		// runs.
		return pref.getInt(KEY_SCHEMA_VERSION, 0);
	}

	// Staged only; persisted by the next commit on the shared editor
	public void setSchemaVersion(int version) {
		editor.putInt(KEY_SCHEMA_VERSION, version);
	}


	public int getUserId() {
		return pref.getInt(KEY_USER_ID, 0);
	}

	/**
	 * The boxed argument is unboxed for putBoolean, so passing null throws a NullPointerException.
	 */
	public void setIsDeviceRegistered(Boolean isDeviceRegistered) {
		editor.putBoolean(KEY_IS_DEVICE_REGISTERED, isDeviceRegistered);
		editor.commit();
	}

	public Boolean isDeviceRegistered() {
		return pref.getBoolean(KEY_IS_DEVICE_REGISTERED, false);
	}

	/**
	 * The boxed argument is unboxed here too, so a null argument throws a NullPointerException.
	 */
	public void setPhoneActivation(Boolean isActivated) {
		editor.putBoolean(KEY_IS_PHONE_NUMBER_ACTIVATED, isActivated);
		editor.commit();
	}

	public Boolean isPhoneNumberActivated() {
		return pref.getBoolean(KEY_IS_PHONE_NUMBER_ACTIVATED, false);
	}

	public void setExpiry(String expiry) {
		editor.putString(KEY_EXPIRY, expiry);
		editor.commit();
	}

	public String getExpiry() {
		// Expiry, client, access token and uid default to "" when absent, whereas the server URL
		// and mobile number default to null.
		return pref.getString(KEY_EXPIRY, "");
	}

	public void setClientHash(String clientHash) {
		editor.putString(KEY_CLIENT, clientHash);
		editor.commit();
	}

	public String getClientHash() {
		return pref.getString(KEY_CLIENT, "");
	}

	public void setAccessToken(String accessToken) {
		editor.putString(KEY_ACCESS_TOKEN, accessToken);
		editor.commit();
	}

	public String getAccessToken() {
		return pref.getString(KEY_ACCESS_TOKEN, "");
	}

	/*
	 * Is Waiting for SMS?
	 */
	public void setIsWaitingForSms(boolean isWaiting) {
		editor.putBoolean(KEY_IS_WAITING_FOR_SMS, isWaiting);
		editor.commit();
	}

	public void setIsLoggedIn(boolean isloggedIn) {
		editor.putBoolean(KEY_IS_LOGGED_IN, isloggedIn);
		editor.commit();
	}

	/**
	 * Reads the same key as isLoggedIn(), so the two always agree.
	 */
	public boolean getIsLoggedIn() {
		return pref.getBoolean(KEY_IS_LOGGED_IN, false);
	}

	public boolean isWaitingForSms() {
		return pref.getBoolean(KEY_IS_WAITING_FOR_SMS, false);
	}

	/*
	 * Set & Get User's Plant Id
	 */
	public void setKeyPlantId(int id) {
		editor.putInt(KEY_PLANT_ID, id);
		editor.commit();
	}
	
	public int getKeyPlantId() {
		return pref.getInt(KEY_PLANT_ID, 0);
	}


	/*
	 * Set & Get User's Outlet Id
	 */
	public void setKeyOutletId(int id) {
		editor.putInt(KEY_OUTLET_ID, id);
		editor.commit();
	}
	
	public int getKeyOutletId() {
		return pref.getInt(KEY_OUTLET_ID, 0);
	}

	/*
	 * Set & Get Mobile Number
	 */
	public String getMobileNumber(){
		return pref.getString(KEY_MOBILE_NUMBER, null);
	}
	
	public void setMobileNumber(String mobileNumber){
		editor.putString(KEY_MOBILE_NUMBER, mobileNumber);
		editor.commit();
	}
	
	public void setUid(String uid) {
		editor.putString(KEY_UID, uid);
		editor.commit();
	}

	public String getUid() {
		return pref.getString(KEY_UID, "");
	}

	/*
	 * Create login session
	 */
	public void createLogin(String name, String email, String mobile) {
		// All four values go out in a single commit. clearLogin later removes only the logged-in
		// flag, so the name, email and mobile remain.
		editor.putString(KEY_NAME, name);
		editor.putString(KEY_EMAIL, email);
		editor.putString(KEY_MOBILE, mobile);
		editor.putBoolean(KEY_IS_LOGGED_IN, true);
		editor.commit();
	}

	public void setName(String name) {
		editor.putString(KEY_NAME, name);
		editor.commit();
	}
	
	public void setAccountName(String name){
		editor.putString(KEY_ACC_NAME, name);
		editor.commit();
	}
	
	public void setAccountCode(String name){
		editor.putString(KEY_ACC_CODE, name);
		editor.commit();
	}
	
	
	/**
	 * Stored as a float, and reads back as 0.0f when never set.
	 */
	public void setAccountDiscount(float discount){
		editor.putFloat(KEY_ACC_DISCOUNT, discount);
		editor.commit();
	}
	
	public float getAccountDiscount(){
		return pref.getFloat(KEY_ACC_DISCOUNT, 0.0f);
	}
	
	
	public String getAccountName(){
		return pref.getString(KEY_ACC_NAME, "");
	}
	
	public String getAccountCode(){
		return pref.getString(KEY_ACC_CODE, "");
	}

	public String getName() {
		return pref.getString(KEY_NAME, "");
	}

	/*
	 * Checking whether the login is active
	 */
	public boolean isLoggedIn() {
		return pref.getBoolean(KEY_IS_LOGGED_IN, false);
	}

	/*
	 * Clearing all session data
	 */
	public void clearSession() {
		// Equivalent to clear(): the whole file is emptied, not just the login session.
		editor.clear();
		editor.commit();
	}

	/*
	 * Retrieving user details as a HashMap
	 */
	public HashMap<String, String> getUserDetails() {
		// The map is keyed by the stored key strings "name", "email" and "mobile". Absent entries
		// map to null here, unlike getName(), which returns "".
		HashMap<String, String> user = new HashMap<String, String>();
		// user name
		user.put(KEY_NAME, pref.getString(KEY_NAME, null));
		// user email
		user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
		// user mobile
		user.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));
		// return user
		return user;
	}

}
