/*
 * Handles account sign-in and sign-up for the login screens, and fetches some account data. Each
 * public method starts one backend call through launchFlow and copies its loading flag into
 * loadingLiveData. On success, a method either publishes the result to one of the LiveData fields,
 * or saves the returned user through PreferencesUtils and replaces the login screens with
 * MainActivity. The email field is shared state: getSMS sets it, and the email sign-up, password
 * reset and Google sign-up requests read it later, so it must be set before those calls. Several
 * calls send errors to showLoginApiError. The Google and WeChat logins instead treat a
 * user-not-found code as a cue to bind an email or to register.
 */
package com.bridebex.aicard.model

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.api.IApiErrorCallback
import com.bridebex.aicard.base.BaseViewModel
import com.bridebex.aicard.entity.CloudStorageCurrentSubscription
import com.bridebex.aicard.entity.CloudStorageQuota
import com.bridebex.aicard.entity.LoginBean
import com.bridebex.aicard.entity.RegisterBody
import com.bridebex.aicard.entity.ResetBody
import com.bridebex.aicard.entity.SMSBean
import com.bridebex.aicard.entity.SMSBody
import com.bridebex.aicard.entity.UserInfo
import com.bridebex.aicard.entity.UserInfoDetail
import com.bridebex.aicard.entity.WXUserInfoResponse
import com.bridebex.aicard.error.ERROR
import com.bridebex.aicard.ui.MainActivity
import com.bridebex.aicard.ui.login.LoginActivity
import com.bridebex.aicard.utils.ApiErrorMessageMapper
import com.bridebex.aicard.utils.PreferencesUtils
import com.bridebex.aicard.view.SafeToast

class LoginViewModel : BaseViewModel() {

    val userInfo = MutableLiveData<UserInfo>()
    /**
     * Set to true only by registerGoogle, when the server reports that the Google account was
     * attached to an existing account. In that case this view model does not navigate, and whoever
     * observes this field decides what happens next.
     */
    val googleBindExistingAccount = MutableLiveData<Boolean>()
    val userInfoDetail = MutableLiveData<UserInfoDetail>()
    /**
     * Nullable because the success callbacks assign whatever they receive, so a null result
     * replaces the previous value.
     */
    val cloudStorageQuota = MutableLiveData<CloudStorageQuota?>()
    val currentCloudSubscription = MutableLiveData<CloudStorageCurrentSubscription?>()
    val smsLiveData = MutableLiveData<SMSBean>()
    var message = ""
    var email = ""

    /**
     * Reads the stored user ID as a number. For example, "12345" gives 12345L, while an empty or
     * non-numeric ID gives null, and that null is passed straight to the quota and subscription
     * requests.
     */
    private fun currentUserIdLong(): Long? {
        return PreferencesUtils.getInstance().getUserID().toLongOrNull()
    }

    private fun showLoginApiError(code: Int?, error: String?) {
        // When no activity is on top, the error is dropped without any toast.
        val topActivity = ActivityUtils.getTopActivity() ?: return
        SafeToast.show(
            topActivity,
            ApiErrorMessageMapper.getMessage(topActivity, code, error),
            Toast.LENGTH_LONG
        )
    }



    /**
     * The success callback is empty, so callers see only the loading state and error toasts. The
     * next step, register or resetPwd, relies on the email stored here.
     */
    fun getSMS(email: String) {
        // Stored before the request so that register and resetPwd send the same address that the
        // code went to.
        this.email = email
        launchFlow(
            onError = object : IApiErrorCallback {
                override fun onError(code: Int?, error: String?) {
                    showLoginApiError(code, error)
                }
            },
            request = { ApiManager.api.sendSMSCode(SMSBody(email, 1)) },
            onLoading = { loadingLiveData.value = it },
            onSuccess = {
            }
        )
    }




    /**
     * Finishes email sign-up with the code that getSMS requested. It takes the address from the
     * email field, not from a parameter.
     */
    fun register(code: String, password: String) {
        val body = RegisterBody(
            email = email,
            password = password,
            code = code,
            registerType = 1
        )

        launchFlow(
            onError = object : IApiErrorCallback {
                override fun onError(errCode: Int?, error: String?) {
                    showLoginApiError(errCode, error)
                }
            },
            request = { ApiManager.api.registerAccount(body) },
            onLoading = { loadingLiveData.value = it },
            onSuccess = {
                it?.let { userInfo ->
                    PreferencesUtils.getInstance().saveLastSuccessEmail(email)
                    PreferencesUtils.getInstance().saveUserInfo(userInfo)
                    PreferencesUtils.getInstance().saveUserID(userInfo.playerId ?: "")

                    // Starts MainActivity from the top activity, closes every LoginActivity, and
                    // then closes the top activity too, so a screen pushed above the login screen
                    // is also removed. navigateToMain and the login methods repeat this same
                    // sequence.
                    val topActivity = ActivityUtils.getTopActivity()
                    topActivity.startActivity(Intent(topActivity, MainActivity::class.java))
                    ActivityUtils.finishActivity(LoginActivity::class.java)
                    topActivity.finish()
                }
            }
        )
    }



    /**
     * ResetBody is built from positional arguments: email from the field, then code, then
     * password. On a non-null result only the top screen is closed; nothing is saved and no
     * navigation to MainActivity happens.
     */
    fun resetPwd(code: String, password: String) {
        val body = ResetBody(email, code, password, 1)

        launchFlow(
            onError = object : IApiErrorCallback {
                override fun onError(errCode: Int?, error: String?) {
                    showLoginApiError(errCode, error)
                }
            },
            request = { ApiManager.api.resetPwd(body) },
            onLoading = { loadingLiveData.value = it },
            onSuccess = {
                it?.let {
                    ActivityUtils.getTopActivity().finish()
                }
            }
        )
    }


    /**
     * Reached from login(wx) when the server does not know the WeChat user. No onError is passed,
     * so a failure here shows nothing from this class.
     */
    fun register(wx: WXUserInfoResponse) {
        launchFlow(
            onLoading = { loadingLiveData.value = it },
            request = {
                ApiManager.api.registerAccount(
                    RegisterBody(weixin_openid = wx.openId, registerType = 4)
                )
            },
            onSuccess = {
                it?.let {
                    // Saves the current email field, which this WeChat path never sets.
                    PreferencesUtils.getInstance().saveLastSuccessEmail(email)
                    PreferencesUtils.getInstance().saveUserInfo(it)
                    PreferencesUtils.getInstance().saveUserID(it.playerId ?: "")

                    val topActivity = ActivityUtils.getTopActivity()
                    topActivity.startActivity(Intent(topActivity, MainActivity::class.java))
                    ActivityUtils.finishActivity(LoginActivity::class.java)
                    topActivity.finish()
                }
            }
        )
    }

    /**
     * The Google ID comes from the googleOpenid field, not from a parameter, so the caller must
     * assign that field before calling. The email field must also already hold the address the
     * code was sent to.
     */
    fun registerGoogle(code: String) {
        launchFlow(
            onError = object : IApiErrorCallback {
                override fun onError(errCode: Int?, error: String?) {
                    showLoginApiError(errCode, error)
                }
            },
            request = {
                ApiManager.api.registerAccount(
                    RegisterBody(
                        googleOpenid = googleOpenid,
                        code = code,
                        email = email,
                        registerType = 5
                    )
                )
            },
            onLoading = { loadingLiveData.value = it },
            onSuccess = {
                it?.let { res ->
                    PreferencesUtils.getInstance().saveUserInfo(res)
                    PreferencesUtils.getInstance().saveUserID(res.playerId ?: "")
                    // The session is saved before this branch runs, so both outcomes leave the
                    // user signed in. Only the navigation differs.
                    if (res.boundExistingAccount == true) {
                        googleBindExistingAccount.value = true
                    } else {
                        navigateToMain()
                    }
                }
            }
        )
    }

    /**
     * Public, so code observing googleBindExistingAccount can finish the same transition to
     * MainActivity later.
     */
    fun navigateToMain() {
        val topActivity = ActivityUtils.getTopActivity()
        topActivity.startActivity(Intent(topActivity, MainActivity::class.java))
        ActivityUtils.finishActivity(LoginActivity::class.java)
        topActivity.finish()
    }

    var googleOpenid: String = "googleOpenid"

    fun loginGoogle(googleOpenId: String, onNeedBindEmail: (googleOpenId: String) -> Unit) {
        // An empty or whitespace-only ID skips the network call entirely and goes straight to the
        // failure toast below.
        if (!googleOpenId.isBlank()) {
            launchFlow(
                onError = object : IApiErrorCallback {
                    override fun onError(code: Int?, error: String?) {
                        // Any code other than user-not-found becomes a toast. User-not-found means
                        // this Google ID has no account yet, so the caller is handed the ID to
                        // start email binding, which ends in registerGoogle.
                        if (code != ERROR.USER_NOT_FIND.code) {
                            showLoginApiError(code, error)
                        } else {
                            onNeedBindEmail(googleOpenId)
                        }
                    }
                },
                request = {
                    ApiManager.api.login(LoginBean(google_openid = googleOpenId, type = 4))
                },
                onLoading = { loadingLiveData.value = it },
                onSuccess = {
                    it?.let {
                        PreferencesUtils.getInstance().saveUserInfo(it)
                        PreferencesUtils.getInstance().saveUserID(it.playerId ?: "")
                        val topActivity = ActivityUtils.getTopActivity()
                        topActivity.startActivity(Intent(topActivity, MainActivity::class.java))
                        ActivityUtils.finishActivity(LoginActivity::class.java)
                        topActivity.finish()
                    }
                }
            )
        } else {
            // Falls back to the literal "Login failed" text when no top activity can supply the
            // string resource.
            SafeToast.show(
                ActivityUtils.getTopActivity(),
                ActivityUtils.getTopActivity()?.getString(R.string.net_failed)
                    ?: "Login failed",
                Toast.LENGTH_LONG
            )

        }
    }

    /**
     * On success it stores the user the same way as the other logins. It does not save the last
     * successful email, unlike the sign-up paths.
     */
    fun login(email: String, password: String) {
        launchFlow(
            onError = object : IApiErrorCallback {
                override fun onError(code: Int?, error: String?) {
                    showLoginApiError(code, error)
                }
            },
            request = {
                val bean = LoginBean(
                    account = email,
                    passWd = password,
                    type = 0
                )
                ApiManager.api.login(

                    bean
                )
            },

            onLoading = { loadingLiveData.value = it },
            onSuccess = {
                it?.let {
                    PreferencesUtils.getInstance().saveUserInfo(it)
                    PreferencesUtils.getInstance().saveUserID(it.playerId ?: "")

                    val topActivity = ActivityUtils.getTopActivity()
                    topActivity.startActivity(Intent(topActivity, MainActivity::class.java))
                    ActivityUtils.finishActivity(LoginActivity::class.java)
                    topActivity.finish()
                }
            }
        )
    }

    fun login(wx: WXUserInfoResponse) {
        launchFlow(
            onError = object : IApiErrorCallback {
                override fun onError(code: Int?, error: String?) {
                    // Unlike the other logins, other errors go to the interface's default onError
                    // instead of showLoginApiError. User-not-found chains straight into
                    // register(wx) with the same WeChat data.
                    if (code != ERROR.USER_NOT_FIND.code) {
                        super.onError(code, error)
                    } else {
                        register(wx)
                    }
                }
            },
            request = {
                val bean = LoginBean(weixin_openid = wx.openId, type = 3)
                LogUtils.e(bean)
                ApiManager.api.login(

                    bean
                )
            },

            onLoading = { loadingLiveData.value = it },
            onSuccess = {
                it?.let {
                    PreferencesUtils.getInstance().saveUserInfo(it)
                    PreferencesUtils.getInstance().saveUserID(it.playerId ?: "")

                    val topActivity = ActivityUtils.getTopActivity()
                    topActivity.startActivity(Intent(topActivity, MainActivity::class.java))
                    ActivityUtils.finishActivity(LoginActivity::class.java)
                    topActivity.finish()
                }
            }
        )
    }

    fun getUserInfo(userId: String, isMine: Boolean? = false) {
        // Only reads the copy cached by saveUserInfo; no request is made. Signed out (a session the
        // backend ended), there is none and observers keep the last.
        PreferencesUtils.getInstance().getUserInfo()?.let { userInfo.value = it }
    }

    /**
     * The local session is cleared and the app relaunched only after the server accepts the
     * logout, so a failed call leaves the user signed in.
     */
    fun logout() {
        launchFlow(
            onLoading = { loadingLiveData.value = it },
            request = { ApiManager.api.logout(PreferencesUtils.getInstance().getUserID()) },
            onSuccess = {
                PreferencesUtils.getInstance().clearUserSession()
                AppUtils.relaunchApp(false)
            }
        )
    }

    fun getUserInfoById() {
        launchFlow(
            request = { ApiManager.api.getUserInfoById(PreferencesUtils.getInstance().getUserID()) },
            // launchFlow also calls back with null after an error; observers read a detail
            onSuccess = { it?.let { userInfoDetail.value = it } }
        )
    }


    /**
     * Unlike getUserInfoById, the result is assigned even when it is null, which clears the last
     * quota shown.
     */
    fun getCloudStorageQuota_2() {
        launchFlow(
            request = { ApiManager.api.getCloudStorageQuota(currentUserIdLong()) },
            onSuccess = { cloudStorageQuota.value = it }
        )
    }

    /**
     * Same pattern as getCloudStorageQuota_2: a null user ID is still sent, and a null result
     * still replaces the previous subscription.
     */
    fun getCurrentCloudSubscription_2() {
        launchFlow(
            request = {
                ApiManager.api.getCloudStorageCurrentSubscription(currentUserIdLong())
            },
            onSuccess = { currentCloudSubscription.value = it }
        )
    }


}
