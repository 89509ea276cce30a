/*
 * Quartz job that archives member data: execute logs a start message, waits one second, then calls
 * MemberHistoryService.archive and logs success; a failure is logged as an error and handed to Quartz.
 */
package io.v.nutz.member.job;

import io.v.nutz.member.service.MemberHistoryService;

import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <b>功能描述：</b>会员表历史数据归档任务
 */
@IocBean
public class MemberArchiveJob implements Job {

    private final static Logger log = LoggerFactory.getLogger(MemberArchiveJob.class);

    @Inject
    private MemberHistoryService memberHistoryService;

    @Override
    public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {

        log.info("新的一年到了，备份会员咯....");

        try {
            Thread.sleep(1000);
            memberHistoryService.archive();
            log.info("备份成功！！！睡觉觉咯，来年再见！");
        }catch (Exception e){
            e.printStackTrace();
            log.error("备份失败！！！玩个锤子。");
            throw new JobExecutionException(e);
        }
    }
}
