package io.v.nutz.util;

import org.nutz.ioc.Ioc;

/**
 * 运行中程序的 Ioc，启动时由 MainLauncher 设置
 */
public class ViResource {
    public static Ioc ioc;
}
