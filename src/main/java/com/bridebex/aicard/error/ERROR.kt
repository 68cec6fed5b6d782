/*
 * Lists the error codes and user-facing messages the app reports, mostly grouped as HTTP status
 * codes, client-side failures from 1000 up, device errors from 10000 and user errors from 20000.
 * ExceptionHandler turns caught exceptions into ApiException using these entries' code and errMsg.
 */
package com.bridebex.aicard.error

enum class ERROR constructor(val code: Int, val errMsg: String) {

    /**
     * 未授权
     */
    UNAUTHORIZED(401, "当前请求需要用户验证"),

    /**
     * 禁止访问
     */
    FORBIDDEN(403, "资源不可用"),

    /**
     * 服务器找不到给定的资源；文档不存在
     */
    NOT_FOUND(404, "无法找到指定位置的资源"),

    /**
     * 请求超时 408
     */
    REQUEST_TIMEOUT(408, "请求超时"),

    /**
     * 服务器错误 500
     */
    INTERNAL_SERVER_ERROR(500, "服务器错误"),

    /**
     * 错误网关 502
     */
    BAD_GATEWAY(502, "非法应答"),

    /**
     * 服务器暂时不可用 503
     */
    SERVICE_UNAVAILABLE(503, "服务器未能应答"),
    /**
     * Shares its message with SERVICE_UNAVAILABLE; ExceptionHandler maps HTTP 504 here.
     */
    GATEWAY_TIMEOUT(504, "服务器未能应答"),


    /**
     * 未知错误
     */
    UNKNOWN(1000, "未知错误"),

    /**
     * 解析错误
     */
    PARSE_ERROR(1001, "解析错误"),

    /**
     * 网路错误
     */
    NETWORD_ERROR(1002, "网络异常，请尝试刷新"),

    /**
     * 协议出错
     */
    HTTP_ERROR(1003, "404 Not Found"),

    /**
     * 证书出错
     */
    SSL_ERROR(1004, "证书出错"),

    /**
     * 连接超时
     */
    TIMEOUT_ERROR(1006, "连接超时"),
    /**
     * 未登录
     */
    UNLOGIN(-1001, "未登录"),
    /**
     * Used by ExceptionHandler for UnknownHostException.
     */
    UNKNOW_HOST(1007, "未知Host"),


    //设备错误 10000 ,业务逻辑开始
    DEVICE_IS_BUNDLED(10001, "该设备已经绑定用户，请更换其他设备，或者换用户登录"),
    DEVICE_IS_BANNED(10002, "销售方违反 CHIME 官方规定，设备已锁定，请立即联系销售方办理退货退款。"),
    DEVICE_NOT_FIND(10003, "设备不存在"),

    //用户错误 20000
    USER_NOT_FIND(20001, "用户不存在或者未绑定邮箱"),
    USER_INFO_ERROR(20002, "账号和密码错误"),
    USER_IS_FROZEN(20003, "该用户已经被冻结"),
    USER_IS_DELETE(20004, "该用户已经被删除"),
    ACCOUNT_NOT_FIND(20005, "账号不存在"),
    PASSWORD_ERROR(20006, "账号存在，密码不对"),
    USER_IS_EXIST(20007, "用户已经存在"),
    VERIFY_CODE_ERROR(20009, "验证码不正确"),
    PARAMETER_MISSING(20011, "参数不能为空"),

    FILE_NOT_EXIST(10000, "文件不存在"),
    /**
     * Uses code 10001, as DEVICE_IS_BUNDLED does, so a match on code alone cannot tell the two
     * apart.
     */
    AUDIO_FORMAT_ERROR(10001, "声道格式错误")
}
