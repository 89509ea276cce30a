/*
 * Starts the NutzBoot app: prepare builds the Ioc container, which is stored in ViResource.ioc
 * before run starts serving.
 */
package io.v.nutz;

import io.v.nutz.util.ViResource;

import org.nutz.boot.NbApp;

/**
 * 启动类：NutzBoot（Jetty、Ioc、Dao、Shiro、Quartz、Beetl、wkcache）
 */
public class MainLauncher {

    public static void main(String[] args) throws Exception {
        NbApp app = new NbApp(MainLauncher.class).setArgs(args);
        app.prepare();
        ViResource.ioc = app.getAppContext().getIoc();
        app.run();
    }
}
