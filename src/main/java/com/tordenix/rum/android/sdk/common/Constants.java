/*
 * Shared string values for the event, view, action, resource, trace, log, exception and launch
 * categories, with size and count limits, upload and config paths, and one mutable static that
 * holds a RumConfig. Several groups reuse the same literal, so a string on its own does not show
 * which group it came from.
 */
package com.tordenix.rum.android.sdk.common;

/**
 * SDK使用常量
 * 包含：EVENT_TYPE、ACTION_TYPE、TRACE_TYPE、Other
 *
 */
public class Constants {

    public static final String LOG_PREFIX = "[ALIBABACLOUD-RUM-SDK] ";
    public static final String ROOT = "root";
    /**
     * The int factors multiply to 60,000,000, which fits in an int. The trailing 1000L makes the
     * last step long, giving 60,000,000,000 ns; without the L the product would overflow int.
     */
    public static final long ONE_MINUTE_NANOS = 1 * 60 * 1000 * 1000 * 1000L;


    /**
     * EVENT_TYPE *****************************************
     */
    public static final String EVENT_TYPE_VIEW = "view";
    public static final String EVENT_TYPE_APPLICATION = "application";
    public static final String EVENT_TYPE_RESOURCE = "resource";
    public static final String EVENT_TYPE_ACTION = "action";
    public static final String EVENT_TYPE_LONG_TASK = "longTask";
    public static final String EVENT_TYPE_EXCEPTION = "exception";
    /**
     * custom is also the value of VIEW_TYPE_CUSTOM and EXCEPTION_TYPE_CUSTOM, so check the event
     * type before interpreting it.
     */
    public static final String EVENT_TYPE_CUSTOM = "custom";

    /**
     * long task 子事件类型
     */
    public static final String LONG_TASK_TYPE_ANR = "anr";
    public static final String PLATFORM_MOBILE = "mobile";


    /**
     * VIEW_TYPE *************************************
     */

    public static final String VIEW_INITIAL_LOAD = "initial_load";
    public static final String VIEW_ROUTE_CHANGE = "route_change";
    public static final String VIEW_PV = "pv";
    public static final String VIEW_PERF = "perf";

    /**
     * VIEW ACTION TYPE*************************************
     */
    public static final String VIEW_TYPE_WEBVITALS = "webvitals";
    public static final String VIEW_TYPE_CUSTOM = "custom";
    public static final String VIEW_TYPE_H5 = "h5";
    public static final String VIEW_TYPE_ACTIVITY = "activity";
    public static final String VIEW_TYPE_FRAGMENT = "fragment";
    public static final String VIEW_TYPE_WINDOW = "window";
    public static final String VIEW_TYPE_CONTROLLER = "controler";
    public static final String VIEW_TYPE_RN = "RN";
    public static final String VIEW_TYPE_FLUTTER = "Flutter";


    /**
     * ACTION_TYPE *************************************
     */

    public static final String ACTION_CLICK = "click";
    public static final String ACTION_SCROLL = "scroll";
    public static final String ACTION_SWIPE = "swipe";
    public static final String ACTION_BACK = "back";
    public static final String ACTION_TAP = "tap";

    /**
     * RESOURCE_TYPE *************************************
     */

    public static final String RESOURCE_API = "api";
    public static final String RESOURCE_CSS = "css";
    public static final String RESOURCE_MEDIA = "media";
    public static final String RESOURCE_IMAGE = "image";
    public static final String RESOURCE_FONT = "font";
    public static final String RESOURCE_JS = "js";

    /**
     * TRACE TYPE *************************************
     */

    public static String JS_BRIDGE_NAME = "ALRBridge";
    /**
     * Trace propagation format names: traceparent is the header name defined by W3C Trace Context,
     * and sw8 is the SkyWalking propagation header.
     */
    public static final String TRACE_W3C = "w3c";
    public static final String TRACE_SKYWALKING = "skywalking";
    public static final String TRACE_SW8 = "sw8";
    public static final String TRACE_TRACECONTEXT = "tracecontext";
    public static final String TRACE_TRACEPARENT = "traceparent";


    /**
     * LOG LEVEL *************************************
     */

    public static final String CUSTOM_TYPE_EVENT = "event";
    public static final String CUSTOM_TYPE_LOG = "log";
    public static final String LOG_LEVEL_DEBUG = "debug";
    public static final String LOG_LEVEL_INFO = "info";
    public static final String LOG_LEVEL_WARN = "warn";
    /**
     * Shares the literal error with EXCEPTION_TYPE_ERROR, so only the field it sits in tells a log
     * level apart from an exception type.
     */
    public static final String LOG_LEVEL_ERROR = "error";

    public static final String EXCEPTION_TYPE_CRASH = "crash";
    public static final String EXCEPTION_TYPE_ERROR = "error";
    public static final String EXCEPTION_TYPE_CUSTOM = "custom";

    /**
     * thread *************************************
     */
    public static final String THREAD_MAIN = "main";
    public static final String MAIN_THREAD_BLOCK = "MainThreadBlock";
    public static final String THREAD_EVENT = "EVENT";
    public static final String NATIVE = "native";

    /**
     * Launch *************************************
     */
    public static final String LAUNCH_COLD = "cold_launch";
    public static final String LAUNCH_WARN = "warn";
    public static final String LAUNCH_HOT = "hot_launch";
    public static final String STATE_FOREGROUND = "foreground";
    public static final String STATE_BACKGROUND = "background";

    /**
     * Both request paths begin with a slash, and their first segments differ in case; URL paths
     * are case-sensitive, so keep each exactly as written.
     */
    public static final String UPLOAD_PATH = "/rum/mobile/upload";
    public static final String CONFIG_PATH = "/RUM/config";

    public static final String RUM_SUFFIX = "_rum";
    public static final String LOCAL_CONFIG = "localConfig";
    public static final String LOCAL_ANR = "localAnr";
    public static final String LOCAL_JAVA_CRASH = "localJavaCrash";
    public static final String DEFAULT = "default";
    /**
     * Byte sizes computed in int: 8,388,608, 209,715,200 and 1,024,000, all well below
     * Integer.MAX_VALUE.
     */
    public static final int SIZE_8_MB = 8 * 1024 * 1024;
    public static final int SIZE_200_MB = 200 * 1024 * 1024;
    public static final int SIZE_1000_KB = 1000 * 1024;
    public static final int LIMIT_10 = 10;
    public static final int LIMIT_60 = 60;
    /**
     * Evaluates to 604,800 seconds, also well inside the int range.
     */
    public static final int SEVEN_DAYS_SECONDS = 7 * 24 * 60 * 60;
    public static final int LIMIT_1000 = 1000;

    public static final int SIZE_64_KB = 64 * 1000;


    /**
     * Labels that name HTTP client stacks, kept as plain strings.
     */
    public static final String HTTP_URL_CONNECTION = "HttpURLConnection";
    public static final String HTTPS_URL_CONNECTION = "HttpsURLConnection";
    public static final String OK_HTTP2 = "OkHttp2";
    public static final String OK_HTTP3 = "OkHttp3";

    /**
     * Public, non-final and not volatile, so any class may replace it; it stays null until some
     * code assigns it, and nothing in this class does.
     */
    public static RumConfig config;

    /**
     * Trace-flags suffixes with their leading dash, in W3C traceparent form: 01 marks a sampled
     * trace and 00 an unsampled one.
     */
    public static final String TRACE_FLAG_SAMPLED = "-01";
    public static final String TRACE_FLAG_NOT_SAMPLED = "-00";

}
