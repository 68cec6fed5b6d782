package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for WeChat's OAuth server (api.weixin.qq.com): exchanges an authorization code that
 * the "WeChat app" issued (issueCode) for an access token, and the token for the user's profile.
 * Codes work once; each nickname stands for one WeChat user with a stable openid.
 */
final class WeChat {
    private final Log log;
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    WeChat(Log log) {
        this.log = log;
    }

    String issueCode(String nickname) {
        String code = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        codes.put(code, nickname);
        log.add("WeChat authorization code for " + nickname + ": " + code);
        return code;
    }

    Http.Response handle(Http.Request r) {
        if (r.path.equals("/sns/oauth2/access_token")) {
            String nickname = codes.remove(String.valueOf(r.param("code")));
            if (nickname == null) return Http.Response.json(Json.of("errcode", 40029, "errmsg", "invalid code"));
            String token = "wxat" + UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, nickname);
            return Http.Response.json(Json.of("access_token", token, "expires_in", 7200, "refresh_token", "wxrt" + token.substring(4),
                    "openid", openId(nickname), "scope", "snsapi_userinfo", "unionid", "u" + openId(nickname)));
        }
        if (r.path.equals("/sns/userinfo")) {
            String nickname = tokens.get(String.valueOf(r.param("access_token")));
            if (nickname == null || !openId(nickname).equals(r.param("openid")))
                return Http.Response.json(Json.of("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest"));
            return Http.Response.json(Json.of("openid", openId(nickname), "nickname", nickname, "sex", 0, "province", "", "city", "",
                    "country", "", "headimgurl", "", "unionid", "u" + openId(nickname)));
        }
        return Http.Response.notFound(r);
    }

    private static String openId(String nickname) {
        return "o" + UUID.nameUUIDFromBytes(nickname.getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 27);
    }
}
