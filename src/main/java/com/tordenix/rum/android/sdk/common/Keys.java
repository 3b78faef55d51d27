package com.tordenix.rum.android.sdk.common;

/**
 * Event attribute keys. The string values are the keys themselves: changing a value changes the
 * stored key, renaming a constant does not. Dotted values group attributes by prefix, such as
 * app., os. and device.
 */
public class Keys {

    //系统平台，android，其他端可自行扩展
    public static final String PLATFORM_ANDROID = "android";
    /**
     * Lowercase values compared as exact strings; reactnative has no separator.
     */
    public static final String PLATFORM_FLUTTER = "flutter";
    public static final String PLATFORM_REACT_NATIVE = "reactnative";
    // 事件类型, 如 (view, action, resource, exception, longTask)
    public static final String EVENT_TYPE = "event_type";
    // 事件id
    public static final String EVENT_ID = "event_id";
    // 协议版本，仅为事件结构的版本，区分于this.version，基于语音化版本规范，用于数据迁移
    public static final String VERSION = "_v";
    /**
     * A separate key from VERSION (_v); both can sit in one event without clashing.
     */
    public static final String PROTOCOL_VERSION = "alr.protocol.version";
    // 事件发生的时间戳，单位为毫秒
    public static final String TIMESTAMP = "timestamp";
    // 单批次事件列表上报的发生次数
    public static final String BATCH_TIMES = "times";
    //workspace 标识
    public static final String WORKSPACE = "workspace";


    /**
     * App属性 *******************************
     */
    // app 扩展属性
    public static final String SERVICE_ID = "service_id";
    /**
     * Same string as BATCH_TIMES; writing both into one map leaves a single entry, the later put
     * replacing the earlier.
     */
    public static final String TIMES = "times";
    // app 扩展属性
    public static final String APP = "app";
    // app ID
    public static final String APP_ID = "app.id";
    // app 名称
    public static final String APP_NAME = "app.name";
    // app 版本号
    public static final String APP_VERSION = "app.version";
    // app 发布渠道
    public static final String APP_CHANNEL = "app.channel";
    // app 类型
    public static final String APP_TYPE = "app.type";
    // 所有包名
    public static final String APP_PACKAGE = "app.package";
    // 框架体系
    public static final String APP_FRAMEWORK = "app.framework";
    // app 环境信息
    public static final String APP_ENV = "app.env";

    /**
     * Session 属性 *******************************
     */
    // 事件对应的 session
    public static final String SESSION_ID = "session.id";
    /**
     * Its own key beside SESSION_ID under the session. prefix.
     */
    public static final String SESSION_PREVIOUS_ID = "session.previous_id";

    /**
     * OS属性 *******************************
     */
    // xx os
    public static final String OS = "os";
    // os 类型
    public static final String OS_TYPE = "os.type";
    // 唯一的系统构建标识signature
    public static final String OS_BUILD_ID = "os.build_id";

    // 系统描述
    public static final String OS_DESCRIPTION = "os.description";

    // 系统版本号
    public static final String OS_VERSION = "os.version";

    // 容器
    public static final String OS_CONTAINER = "os.container";

    // 容器版本号
    public static final String OS_CONTAINER_VERSION = "os.container_version";

    // 浏览器UA
    public static final String OS_USER_AGENT = "os.user_agent";

    /**
     * device属性 *******************************
     */
    // device 标识
    public static final String DEVICE = "device";
    // device id如果系统提供了这个
    public static final String DEVICE_ID = "device.id";
    // device 的品牌字段
    public static final String DEVICE_BRAND = "device.brand";
    // device 的可见名称（如 "Galaxy Nexus"）
    public static final String DEVICE_MODEL = "device.model";
    // device 其内部项目名称（如 "mantais"）
    public static final String DEVICE_NAME = "device.name";
    // device 架构（如 "arm64-v8a"）
    public static final String DEVICE_ARCH = "device.arch";
    // device 屏幕分辨率
    public static final String DEVICE_SR = "device.sr";
    // device 类型
    public static final String DEVICE_TYPE = "device.type";


    /**
     * 网络属性 *******************************
     */
    // 网络
    public static final String NET = "net";
    // 网络标识
    public static final String NET_MODEL = "net.model";
    // 网络 IP
    public static final String NET_IP = "net.ip";


    /**
     * 用户属性 *******************************
     */
    // user 标识
    public static final String USER = "user";
    // 匿名 ID
    public static final String USER_ID = "user.id";
    // 用户名或邮箱
    public static final String USER_NAME = "user.name";
    // 用户标识
    public static final String USER_TAGS = "user.tags";

    /**
     * properties 属性 *******************************
     */
    public static final String PROPERTIES = "properties";
    // Android API Level
    public static final String ANDROID_API_LEVEL = "android.os.api_level";
    //系统启动至今的运行时间
    public static final String SYSTEM_UPTIME = "system.uptime";
    // 内存
    public static final String SYSTEM_MEMORY_LIMIT = "system.memory.limit";
    // 磁盘
    public static final String SYSTEM_DISK_LIMIT = "system.disk.limit";
    // 系统当前语言
    public static final String SYSTEM_LANGUAGE = "system.language";
    public static final String SYSTEM_BATTERY = "system.battery";
    /**
     * Unlike its neighbours, this key has no system. prefix.
     */
    public static final String SIGNAL_STRENGTH = "signal.strength";
    public static final String SYSTEM_CPU_UTILIZATION = "system.cpu.utilization";
    // 内存占用
    public static final String SYSTEM_MEMORY_UTILIZATION = "system.memory.utilization";
    // 当前应用 cup占用百分比
    public static final String PROCESS_CPU_UTILIZATION = "process.cpu.utilization";
    // 当前应用 内存占用
    public static final String PROCESS_MEMORY_UTILIZATION = "process.memory.utilization";

    /**
     * view 属性 *******************************
     */
    // view 标识
    public static final String VIEW_ID = "view.id";
    // view 名称
    public static final String VIEW_NAME = "view.name";
    // view 类型（如 activity fragment对应的类）
    public static final String VIEW_VIEW_TYPE = "view.view_type";
    // view bussiness 类型 (如Home)
    public static final String VIEW_TYPE = "view.type";
    // view 是否以此view入口的load事件
    public static final String VIEW_LOAD_EVENT = "view.load_event";
    // view 持续时间
    public static final String VIEW_TIME_SPENT = "view.time_spent";
    // 是否为自定义导航
    public static final String SCREEN_IS_CUSTOM = "screen.is_custom";
    // view 的 url
    public static final String VIEW_URL = "view.url";
    // view 引用的 url
    public static final String VIEW_REFERRER = "view.referrer";
    // view 加载的类型（如 initial_load, route_change）
    public static final String VIEW_LOADING_TYPE = "view.loading_type";
    // view_first_contentful_paint 视图第一次 contentful 绘制(FCP) 结束时
    public static final String VIEW_FIRST_CONTENTFUL_PAINT = "view.first_contentful_paint";
    // view_first_paint 视图第一次绘制结束时
    public static final String VIEW_FIRST_PAINT = "view.first_paint";
    // view_first_input_delay 第一次用户交互(FID,毫秒) 之前
    public static final String VIEW_FIRST_INPUT_DELAY = "view.first_input_delay";
    // view_first_input_time 在此视图中第一次用户交互的时间 (FIT,纳秒) *仅限浏览器*
    public static final String VIEW_FIRST_INPUT_TIME = "view.first_input_time";
    //视图的累积布局偏移（CLS）
    public static final String VIEW_CUMULATIVE_LAYOUT_SHIFT = "view.cumulative_layout_shift";
    // view_dom_interactive 视图到交互状态的时间（在 readyState 中为 "interactive"）
    public static final String VIEW_DOM_INTERACTIVE = "view.dom_interactive";
    // view_dom_content_loaded dom 加载结束的时间
    public static final String VIEW_DOM_CONTENT_LOADED = "view.dom_content_loaded";
    // view_dom_complete 视图 DOM 完成时间（在 readyState 中为 "complete"）
    public static final String VIEW_DOM_COMPLETE = "view.dom_complete";
    // view_largest_contentful_paint 视图最大 contentful 绘制(LCP) 时间
    public static final String VIEW_LARGEST_CONTENTFUL_PAINT = "view.largest_contentful_paint";
    // 当前视图期间采集的快照上报内容
    public static final String VIEW_SNAPSHOTS = "view.snapshots";

    /**
     * action 属性 *******************************
     */
    // action 已定义的动作类型（如 click, back, custom 或其他）
    public static final String ACTION_TYPE = "action.type";
    // action 名称
    public static final String ACTION_NAME = "action.name";
    // 方法信息
    public static final String ACTION_METHOD_INFO = "action.method_info";
    // 采集的目标元素名称
    public static final String ACTION_TARGET_NAME = "action.target_name";
    // action 是否为 自定义action
    public static final String ACTION_IS_CUSTOM = "action.is_custom";
    // action 持续时间（毫秒）
    public static final String ACTION_DURATION = "action.duration";
    // action 元素的初始快照
    public static final String ACTION_SNAPSHOTS = "action.snapshots";

    /**
     * action 下的target 属性 *******************************
     */
    // action object 标识
    public static final String ACTION_TARGET_RESOURCE_ID = "action.target.resource_id";
    // action 的手势方向（例如：左/上）
    public static final String ACTION_GESTURE_DIRECTION = "action.gesture.direction";
    // action 起始位置的坐标 X
    public static final String ACTION_POSITION_START_X = "action.position.start_x";
    // action 起始位置的坐标 Y
    public static final String ACTION_POSITION_START_Y = "action.position.start_y";
    // action 结束位置的坐标 X
    public static final String ACTION_POSITION_END_X = "action.position.end_x";
    // action 结束位置的坐标 Y
    public static final String ACTION_POSITION_END_Y = "action.position.end_y";

    /**
     * resource 属性 *******************************
     */
    // resource资源url
    public static final String RESOURCE_URL = "resource.url";
    // resource资源名称
    public static final String RESOURCE_NAME = "resource.name";
    // 片段资源
    public static final String URL_FRAGMENT = "url.fragment";
    // url scheme 资源
    public static final String URL_SCHEME = "url.scheme";
    // 资源url domain
    public static final String RESOURCE_DOMAIN = "resource.domain";
    // 请求方式
    public static final String RESOURCE_METHOD = "resource.method";
    // 请求失败error 码
    public static final String RESOURCE_MESSAGE = "resource.message";
    // HTTP method
    public static final String HTTP_REQUEST_METHOD_ORIGINAL = "http.request.method_original";
    // 请求失败后 响应状态码
    public static final String RESOURCE_STATUS_CODE = "resource.status_code";
    // resource http 协议
    public static final String NETWORK_PROTOCOL_NAME = "network.protocol.name";
    // resource资源ECT type
    public static final String RESOURCE_TYPE = "resource.type";
    // resource资源 耗时拆分
    public static final String RESOURCE_TIMING_DATA = "resource.timing_data";
    // resource资源 请求是否成功
    public static final String RESOURCE_SUCCESS = "resource.success";
    // resource资源请求持续时间(从生命周期开始到结束)，单位 ms
    public static final String RESOURCE_DURATION = "resource.duration";
    // resource资源请求和响应body的大小，单位 bytes
    public static final String RESOURCE_SIZE = "resource.size";
    // resource请求dns时间
    public static final String RESOURCE_DNS_DURATION = "resource.dns_duration";
    // resource请求 和服务器连接时间
    public static final String RESOURCE_CONNECT_DURATION = "resource.connect_duration";
    // resource请求SSL时间
    public static final String RESOURCE_SSL_DURATION = "resource.ssl_duration";
    // resource请求 重定项时间
    public static final String RESOURCE_REDIRECT_DURATION = "resource.redirect_duration";
    // resource请求 下载时间
    public static final String RESOURCE_DOWNLOAD_DURATION = "resource.download_duration";
    // resource请求 首个字节传输时间
    public static final String RESOURCE_FIRST_BYTE_DURATION = "resource.first_byte_duration";
    //资源的分布式追踪标识
    public static final String RESOURCE_TRACE_ID = "resource.trace_id";
    //资源的请求阶段的分布式追踪属性
    public static final String RESOURCE_REQUEST_TRACE_HEADER = "resource.request.trace.header";
    //资源的响应阶段的分布式追踪属性
    public static final String RESOURCE_RESPONSE_TRACE_HEADER = "resource.response.trace.header";
    //资源的 rawData 信息
    public static final String RESOURCE_TRACE_DATA = "resource.trace_data";
    //链路追踪请求提供方的类型
    public static final String RESOURCE_PROVIDER_TYPE = "resource.provider_type";
    // 资源生命期的快照
    public static final String RESOURCE_SNAPSHOTS = "resource.snapshots";


    /**
     * exception 属性 *******************************
     */
    public static final String EXCEPTION_ESCAPED = "exception.escaped";
    // 异常类型（android.crash, lagstuck, app_hang, webview, custom）
    public static final String EXCEPTION_TYPE = "exception.type";
    /**
     * These share the exception. prefix and are distinct keys from the longtask. ones below.
     */
    public static final String EXCEPTION_SUBTYPE = "exception.subtype";
    public static final String EXCEPTION_NAME = "exception.name";
    public static final String EXCEPTION_CAUSED_BY = "exception.caused_by";
    //错误堆栈
    public static final String EXCEPTION_STACK = "exception.stack";
    public static final String EXCEPTION_SNAPSHOTS = "exception.snapshots";
    //错误信息
    public static final String EXCEPTION_MESSAGE = "exception.message";
    //错误线程 ID
    public static final String EXCEPTION_THREAD_ID = "exception.thread_id";
    //Binary Image 结构体
    public static final String EXCEPTION_BINARY_IMAGES = "exception.binary_images";
    //异常首帧所在文件行数
    public static final String EXCEPTION_LINE = "exception.line";
    //异常首帧所在文件列数
    public static final String EXCEPTION_COLUMN = "exception.column";
    //抛出异常的文件路径
    public static final String EXCEPTION_FILE = "exception.file";
    //异常发生的源头 背景可见前台可见普通事件
    public static final String EXCEPTION_SOURCE = "exception.source";

    /**
     * thread 属性 *******************************
     */
    // Android 的线程名称。
    public static final String THREAD_NAME = "thread.name";
    //主线程卡顿 Binary Image 结构体
    public static final String LONGTASK_BINARY_IMAGES = "longtask.binary_images";
    //崩溃、异常或ANR事件的堆栈
    public static final String LONGTASK_STACK = "longtask.stack";
    /**
     * Separate keys from exception.source and exception.type; both pairs can appear in one map.
     */
    public static final String LONGTASK_SOURCE = "longtask.source";
    public static final String LONGTASK_TYPE = "longtask.type";
    //导致卡顿的主要原因和信息
    public static final String LONGTASK_MESSAGE = "longtask.message";
    //当前卡顿期间的快照信息
    public static final String LONGTASK_SNAPSHOTS = "longtask.snapshots";

    /**
     * Custom 属性 *******************************
     */
    // 自定义事件所属大类（event, log）
    public static final String CUSTOM_TYPE = "custom.type";
    // 自定义事件标记
    public static final String CUSTOM_NAME = "custom.name";
    // 自定义事件值
    public static final String CUSTOM_VALUE = "custom.value";
    // 自定义事件管理分类
    public static final String CUSTOM_GROUP = "custom.group";
    // 自定义事件的快照信息
    public static final String CUSTOM_SNAPSHOTS = "custom.snapshots";
    /**
     * A different key from CUSTOM_TYPE; both can be set on one event.
     */
    public static final String CUSTOM_PARENT_TYPE = "custom.parent_type";
    // 自定义事件的属性字典
    public static final String CUSTOM_PROPERTIES = "custom.properties";
    // 日志输出类型（debug, info, warn, error)
    public static final String CUSTOM_LOG_LEVEL = "custom.log_level";
    // 日志内容
    public static final String CUSTOM_LOG_CONTENT = "custom.log_content";

    /**
     * Application 属性 ***************************************
     */

    // Application从前台切换到后台的距离上一次采集的时间
    public static final String APPLICATION_STATE = "application.state";
    // 冷、热启动耗时
    public static final String APPLICATION_DURATION = "application.duration";
    //冷热启或后台到前台切换
    public static final String START_IS_FIRST = "start.is_first";
    //启动耗时过高
    public static final String START_IS_SLOW = "start.is_slow";

    /**
     * 线程属性 ***************************************
     */
    public static final String THREAD_METHOD = "thread.method";
}
