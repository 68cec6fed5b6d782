/*
 * Runs the login screen, offering email login or registration, WeChat, Google and Apple sign-in,
 * each gated by the privacy checkbox through ensurePrivacyAccepted. initView registers the
 * activity with EventBus, picks which login rows are visible for the build, and calls
 * initListener. initListener creates the Google client and, via initiateAppleSignIn, the AppAuth
 * service and request. Google and Apple sign-in launch external intents through launchers
 * registered as fields and come back through their callbacks; the Google account id is passed to
 * LoginViewModel.loginGoogle, while the Apple flow exchanges its code for tokens and only prints
 * whether they arrived. WeChat results arrive later as a WxLoginEvent and go to
 * LoginViewModel.login.
 */
package com.bridebex.aicard.ui.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.bridebex.aicard.R
import com.bridebex.aicard.base.BaseMvvmActivity
import com.bridebex.aicard.base.isGoogle
import com.bridebex.aicard.base.isQiaimu
import com.bridebex.aicard.base.isStandard
import com.bridebex.aicard.databinding.ActivityLoginLayoutBinding
import com.bridebex.aicard.databinding.PopupBottomAppleBinding
import com.bridebex.aicard.databinding.PopupCenterLoginBinding
import com.bridebex.aicard.entity.WxLoginEvent
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.model.LoginViewModel
import com.bridebex.aicard.ui.dialog.FirstPrivacyDialog
import com.bridebex.aicard.ui.dialog.showCenterPopup
import com.bridebex.aicard.ui.dialog.showCustomerBottomPopup
import com.bridebex.aicard.ui.dialog.showCustomerCenterPopup
import com.bridebex.aicard.utils.PreferencesUtils
import com.bridebex.aicard.utils.WXManager
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenResponse
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * mBinding and mViewModel come from BaseMvvmActivity and are used here from initView onward.
 */
class LoginActivity : BaseMvvmActivity<ActivityLoginLayoutBinding, LoginViewModel>() {


    /**
     * Checks only the on-screen checkbox, not the stored agree_privacy flag; on false it shows a
     * short toast, so every caller simply returns from its click handler.
     */
    private fun ensurePrivacyAccepted(): Boolean {
        if (mBinding.tvPrivacy.isChecked) {
            return true
        }
        ToastUtils.showShort(getString(R.string.login_privacy_unchecked_tip))
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Pairs with the unregister in onDestroy; without this registration onMessageEvent never
        // receives WeChat results.
        EventBus.getDefault().register(this)
        immersive(true)
        // Example: when isGoogle() is true the brand text and WeChat row are hidden and the rlGA
        // row is shown; otherwise the reverse.
        val isGa = isGoogle()
        mBinding.tvBrandCn.isVisible = !isGa
        mBinding.rlGA.isVisible = isGa
        mBinding.rlWechat.isVisible = !isGa
        initListener()
        // Agreeing in this dialog ticks tvPrivacy, which is what lets the login buttons proceed.
        showFirstPrivacyDialogIfNeeded()
        // The view model's message is replaced only when a key_message extra is present.
        intent.getStringExtra("key_message")?.let {
            mViewModel.message = it
        }
        mViewModel.smsLiveData.observe(this, Observer {

        })

        //邮箱登录
        mBinding.rlEmail.onClick {
            if (!ensurePrivacyAccepted()) return@onClick
            val intent = Intent(this, EmailLoginActivity::class.java)
            startActivity(intent)
        }

        //邮箱注册
        mBinding.tvRegister.onClick {
            if (!ensurePrivacyAccepted()) return@onClick
            val intent = Intent(this, EmailRegisterActivity::class.java)
            startActivity(intent)
        }
        //微信登录
        mBinding.rlWechat.onClick {
            if (!ensurePrivacyAccepted()) return@onClick
            WXManager.login(this)
        }

    }

    /**
     * Assigned in initListener; read only after the user confirms the Google popup, by which time
     * initView has run.
     */
    private lateinit var googleSignInClient: GoogleSignInClient
    /**
     * Created as a field initializer because result launchers must be registered before the
     * activity is started; any result other than RESULT_OK is dropped without a message.
     */
    private val signInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                handleSignInResult(task)
            }
        }

    /**
     * Defaults to false, so a first launch counts as not yet agreed.
     */
    private fun hasAgreedPrivacy(): Boolean {
        return PreferencesUtils.getInstance().getBoolean("agree_privacy", false)
    }

    private fun showFirstPrivacyDialogIfNeeded() {
        // The dialog appears only in the standard and Qiaimu builds, and only until agreement has
        // been stored.
        if (!(isStandard() || isQiaimu())) return
        if (hasAgreedPrivacy()) return

        showCenterPopup(
            FirstPrivacyDialog { agreed ->
                if (agreed) {
                    // Agreeing stores the flag so the dialog stays away on later launches and
                    // ticks the checkbox; declining calls finishAffinity, which closes this
                    // activity and those below it in the task.
                    PreferencesUtils.getInstance().putBoolean("agree_privacy", true)
                    mBinding.tvPrivacy.isChecked = true
                } else {
                    finishAffinity()
                }
            },
            outDismiss = false,
            showShadow = false,
            backDismiss = true
        )
    }

    private fun initListener() {
        //谷歌登录
        // Initialize GoogleSignInClient
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        // Built once per activity with the email scope requested; its sign-in intent is fetched
        // only when the user confirms.
        googleSignInClient = GoogleSignIn.getClient(this, gso)
        mBinding.tvGoogle.onClick {
            // The privacy check runs on confirm, and the launch happens in the dismissWith
            // callback, so the sign-in screen opens only after the popup has closed.
            showCustomerCenterPopup(R.layout.popup_center_login, true) { centerPopup ->
                PopupCenterLoginBinding.bind(centerPopup.popupImplView).run {
                    tvConfirm.onClick {
                        if (!ensurePrivacyAccepted()) return@onClick
                        centerPopup.dismissWith {
                            val signInIntent = googleSignInClient.signInIntent
                            signInLauncher.launch(signInIntent)
                        }
                    }
                    tvCancel.onClick { centerPopup.dismiss() }
                }
            }
        }
        //苹果登录
        initiateAppleSignIn()
    }

    /**
     * getResult with ApiException::class.java rethrows a sign-in failure as ApiException, which is
     * caught below and shown with its status code. On success the account id goes to loginGoogle,
     * whose callback value is passed on as the googleId extra to EmailBindingActivity.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            val openId = account.id ?: ""
            mViewModel.loginGoogle(openId) {
                val intent = Intent(this, EmailBindingActivity::class.java)
                intent.putExtra("googleId",it)
                startActivity(intent)
            }
        } catch (e: ApiException) {
            e.run {
                ToastUtils.showShort(getString(R.string.google_sign_in_failed, statusCode))
            }
        }
    }

















    /**
     * Builds the service, endpoint configuration and request once, when initListener runs, and
     * every tap on tvApple reuses that request. Assigning authorizationService here is what the
     * launcher callback and onDestroy rely on, so this must run before either.
     */
    private fun initiateAppleSignIn() {
        authorizationService = AuthorizationService(this)

        val serviceConfig = AuthorizationServiceConfiguration(
            Uri.parse("https://appleid.apple.com/auth/authorize"), // Apple's OAuth2 authorization endpoint
            Uri.parse("https://appleid.apple.com/auth/token")      // Apple's OAuth2 token endpoint
        )

        val redirectUri = Uri.parse("https://your-domain.com/callback") // Make sure this matches your Apple Developer Console settings
        // ResponseTypeValues.CODE asks for an authorization code, which
        // handleAuthorizationResponse later exchanges for tokens.
        val authRequest = AuthorizationRequest.Builder(
            serviceConfig,
            "com.your.app.bundle.id", // Replace with your App's bundle identifier registered with Apple
            ResponseTypeValues.CODE,
            redirectUri
        ).setScope("email name") // Specify the scopes you need
            .build()

        //苹果登录
        mBinding.tvApple.onClick {
            showCustomerBottomPopup(R.layout.popup_bottom_apple,true){ bottomPopup ->
                PopupBottomAppleBinding.bind(bottomPopup.popupImplView).run {
                    tvLogin.onClick {
                        if (!ensurePrivacyAccepted()) return@onClick
                        bottomPopup.dismissWith {
                            val authIntent: Intent = authorizationService.getAuthorizationRequestIntent(authRequest)
                            appleSignInLauncher.launch(authIntent)
                        }
                    }
                    tvClose.onClick { bottomPopup.dismiss() }
                }
            }
        }

    }

    private lateinit var authorizationService: AuthorizationService

    /**
     * On RESULT_OK the returned intent is parsed both as a response and as an exception; if
     * neither can be parsed, nothing happens.
     */
    private val appleSignInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val response = AuthorizationResponse.fromIntent(result.data!!)
            val exception = AuthorizationException.fromIntent(result.data!!)
            when {
                response != null -> handleAuthorizationResponse(response)
                exception != null -> handleAuthorizationError(exception)
            }
        }
    }


    private fun handleAuthorizationResponse(response: AuthorizationResponse) {
        // createTokenExchangeRequest builds the code-for-token request from this response;
        // performTokenRequest runs it asynchronously and calls back with either token data or an
        // exception.
        val tokenRequest = response.createTokenExchangeRequest()
        authorizationService.performTokenRequest(tokenRequest) { responseData, exception ->
            when {
                responseData != null -> handleTokenResponse(responseData)
                exception != null -> handleTokenError(exception)
            }
        }
    }

    /**
     * Only the error description is printed to standard output; no message is shown on screen.
     */
    private fun handleAuthorizationError(error: AuthorizationException) {
        // Log the error or inform the user
        println("Authorization error: ${error.errorDescription}")
    }

    private fun handleTokenResponse(tokenResponse: TokenResponse) {
        // Only report whether the tokens arrived; the token values are never written out
        println("Access token received: ${tokenResponse.accessToken != null}")
        println("ID token received: ${tokenResponse.idToken != null}")
    }

    /**
     * Token exchange failures, like authorization failures, end in a printed description only.
     */
    private fun handleTokenError(exception: AuthorizationException) {
        // Handle token exchange error
        println("Token exchange error: ${exception.errorDescription}")
    }

    /**
     * EventBus delivers this on the main thread, where the toast and the view model call run. A
     * code of 0 with non-null data starts the WeChat login, while 0 with null data is ignored; any
     * other code shows event.message as a long toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WxLoginEvent) {
       if (event.code == 0) {
           val data = event.data
           data?.let {
               mViewModel.login(it) //微信登录
           }
       } else  {
           ToastUtils.showLong(event.message)
       }
    }


    /**
     * Disposing releases the resources held by the AppAuth service, and unregistering stops
     * EventBus from holding this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        authorizationService.dispose()
        EventBus.getDefault().unregister(this)
    }
}
