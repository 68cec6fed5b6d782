/*
 * Wraps one private SharedPreferences file in a process-wide singleton, with typed put and get
 * helpers that the domain accessors below build on. Writes go through one shared editor and are
 * applied asynchronously, while reads go straight to the preferences object. The domain methods
 * map fixed keys to the login token, user ID, user profile, setting flags, translation language
 * and results, menu list, and last-used emails or device serial. Objects and lists are stored as
 * JSON strings through Gson. Menu data is keyed by the current user ID, so saveUserID must run
 * before saveMenuInfo or getMenuInfo.
 */
package com.bridebex.aicard.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bridebex.aicard.MyApplication
import com.bridebex.aicard.api.HttpManager
import com.bridebex.aicard.entity.MenuInfo
import com.bridebex.aicard.entity.UserInfo
import com.bridebex.aicard.entity.mergeWithLocalProfile
import com.bridebex.aicard.entity.toSafeUserInfo

/**
 * The constructor is private, so instances come only from getInstance in the companion object.
 */
class PreferencesUtils private constructor(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
    /**
     * A single editor is reused by every write, and each put or remove is followed by apply, which
     * updates memory at once and saves to disk in the background.
     */
    private val editor = preferences.edit()

    // 存储字符串
    fun putString(key: String, value: String) {
        editor.putString(key, value).apply()
    }

    // 获取字符串
    fun getString(key: String, defaultValue: String = ""): String {
        // The elvis operator still returns the default if the stored value is null, so callers
        // always get a non-null string.
        return preferences.getString(key, defaultValue) ?: defaultValue
    }

    // 存储整数
    fun putInt(key: String, value: Int) {
        editor.putInt(key, value).apply()
    }

    // 获取整数
    fun getInt(key: String, defaultValue: Int = 0): Int {
        return preferences.getInt(key, defaultValue)
    }

    // 存储布尔值
    fun putBoolean(key: String, value: Boolean) {
        editor.putBoolean(key, value).apply()
    }

    // 获取布尔值
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    // 存储长整数
    fun putLong(key: String, value: Long) {
        editor.putLong(key, value).apply()
    }

    // 获取长整数
    fun getLong(key: String, defaultValue: Long = 0L): Long {
        return preferences.getLong(key, defaultValue)
    }

    // 存储浮点数
    fun putFloat(key: String, value: Float) {
        editor.putFloat(key, value).apply()
    }

    // 获取浮点数
    fun getFloat(key: String, defaultValue: Float = 0f): Float {
        return preferences.getFloat(key, defaultValue)
    }

    // 删除指定键值对
    fun remove(key: String) {
        editor.remove(key).apply()
    }

    // 清除所有数据
    fun clear() {
        editor.clear().apply()
    }

    // 清除所有数据，但保留上次成功登录的邮箱和首次引导标记
    fun clearUserSession() {
        // 先读出需要保留的值
        val lastEmail = getLastSuccessEmail()
        // Both kept values must be read before the clear, because the clear removes them.
        val isFirst = getFirstStatus()

        editor.clear().apply()
        
        // 恢复
        if (lastEmail.isNotBlank()) putString("last_success_email", lastEmail)
        // The first-run flag is always written back, even when it holds its default of true, while
        // the email is restored only when it is not blank.
        putBoolean("is_first", isFirst)
    }

    companion object {
        @Volatile
        private var instance: PreferencesUtils? = null

        // 获取单例实例
        fun getInstance(context: Context): PreferencesUtils {
            // Double-checked locking with the volatile field means at most one instance is built.
            // Both overloads share this field, so whichever overload runs first decides which
            // context backs the preferences.
            return instance ?: synchronized(this) {
                // The application context is used so the singleton does not keep an Activity
                // alive.
                instance ?: PreferencesUtils(context.applicationContext).also {
                    instance = it
                }
            }
        }

        // 重载简便方法，不用显式传递 Context 的大部分地方调用
        fun getInstance(): PreferencesUtils {
            return instance ?: synchronized(this) {
                instance ?: PreferencesUtils(MyApplication.CONTEXT).also {
                    instance = it
                }
            }
        }
    }

    // 获取token的简便方法
    fun getToken(): String {
        // Returns "-1" when no token is stored, while isLogin checks the same key against an empty
        // default.
        return getString("app_token","-1")
    }

    fun getUserID(): String {
        return getString("app_userId")
    }

    /**
     * JvmName makes Java callers see userID() instead of getUserID(), which would clash with the
     * function of that name; the same applies to the properties below.
     */
    @get:JvmName("userID")
    val userID: String get() = getUserID()

    @get:JvmName("userInfo")
    val userInfo: UserInfo? get() = getUserInfo()

    @get:JvmName("firstStatus")
    val firstStatus: Boolean get() = getFirstStatus()

    @get:JvmName("lastSuccessEmail")
    val lastSuccessEmail: String get() = getLastSuccessEmail()

    @get:JvmName("menuInfo")
    val menuInfo: List<MenuInfo>? get() = getMenuInfo()

    @get:JvmName("transLanguage")
    val transLanguage: String get() = getTransLanguage()

    @get:JvmName("transLanguageCode")
    val transLanguageCode: String get() = getTransLanguageCode()

    @get:JvmName("hideRecording")
    val hideRecording: Boolean get() = getHideRecording()

    @get:JvmName("voiceActivation")
    val voiceActivation: Boolean get() = getVoiceActivation()

    @get:JvmName("controlRecording")
    val controlRecording: Boolean get() = getControlRecording()

    @get:JvmName("translationCResult")
    val translationCResult: List<String> get() = getTranslationCResult()

    fun saveToken(token:String){
        putString("app_token",token)
    }

    fun saveUserID(userId:String){
        putString("app_userId",userId)
    }

    fun isLogin():Boolean{
        // Login is true for any non-empty stored token, so saveToken("") counts as logged out.
        return getString("app_token","").isNotEmpty()
    }


    //保存用户信息
    fun saveUserInfo(it: UserInfo){
        // The incoming profile is merged with the currently stored one before saving, so any
        // existing local profile takes part in what gets written.
        val merged = it.mergeWithLocalProfile(getUserInfo())
        val json = Gson().toJson(merged)
        putString("app_info",json)
        // Saving a profile also clears the first-run flag, so getFirstStatus returns false
        // afterwards.
        saveFirstStatus()
    }

    //获取用户信息
    fun getUserInfo():UserInfo?{
        val json = getString("app_info")
        // When nothing is stored, the JSON is empty and Gson returns null, so this method returns
        // null.
        val userInfo = Gson().fromJson(json,UserInfo::class.java)
        return userInfo?.toSafeUserInfo()
    }

    fun saveHideRecording(bool: Boolean){
        putBoolean("hide_recording",bool)
    }

    fun saveControlRecording(bool: Boolean){
        putBoolean("recording_controls",bool)
    }

    fun saveVoiceActivation(bool: Boolean){
        putBoolean("voice_activation",bool)
    }

    fun getHideRecording():Boolean{
        return getBoolean("hide_recording",false)
    }

    fun getControlRecording():Boolean{
        return getBoolean("recording_controls",false)
    }

    fun getVoiceActivation():Boolean{
        return getBoolean("voice_activation",false)
    }

    fun getTransLanguage(): String {
        return getString("trans_language_name","")
    }

    fun saveTransLanguage(name:String){
        putString("trans_language_name",name)
    }

    fun getTransLanguageCode(): String {
        return getString("trans_language_code","")
    }

    fun saveTransLanguageCode(code:String){
        putString("trans_language_code",code)
    }

    fun getTranslationCResult(): List<String> {
        val json = getString("trans_c_result","")
        // If nothing is stored, a new empty mutable list is returned instead of parsing.
        return if(json.isEmpty()){
            mutableListOf()
        }else{
            HttpManager.getGson().fromJson(json, object : TypeToken<List<String>>() {}.type)
        }
    }

    fun saveTranslationCResult(result:List<String>){
        // An empty list is not written, so the previously saved results stay in place.
        if(result.isNotEmpty()){
            val json = HttpManager.getGson().toJson(result)
            putString("trans_c_result",json)
        }
    }

    fun getFirstStatus(): Boolean {
        // Defaults to true, so a fresh install counts as a first run until saveFirstStatus or
        // saveUserInfo runs.
        return getBoolean("is_first", true)
    }

    fun saveFirstStatus() {
        putBoolean("is_first", false)
    }


    fun saveMenuInfo(it:List<MenuInfo>){
        // The key is built from the user ID, for example "42-menu" for user 42, or "-menu" when no
        // ID is stored. This gives each user their own menu entry.
        val key = "${getUserID()}-menu"
        val json = Gson().toJson(it)
        putString(key,json)
    }

    fun getMenuInfo():List<MenuInfo>?{
        val key = "${getUserID()}-menu"
        val json = getString(key,"")
        return if(json.isNotEmpty()){
            val type = object : TypeToken<List<MenuInfo>>() {}.type
            Gson().fromJson(json, type)
        }else{
            null
        }
    }

    fun saveLastSuccessEmail(email: String) {
        putString("last_success_email", email.trim())
    }

    fun getLastSuccessEmail(): String {
        return getString("last_success_email")
    }

    fun saveLastFeedbackContactEmail(email: String) {
        putString("last_feedback_contact_email", email.trim())
    }

    fun getLastFeedbackContactEmail(): String {
        return getString("last_feedback_contact_email")
    }

    fun saveLastConnectedDeviceSerial(serial: String) {
        putString("last_connected_device_serial", serial.trim())
    }

    fun getLastConnectedDeviceSerial(): String {
        return getString("last_connected_device_serial")
    }

}
