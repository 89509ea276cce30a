/*
 * Builds the interceptor applied to methods marked with ViReturn, so their callers get a Result
 * instead of the raw value or a thrown exception.
 */
package io.v.nutz.annontation;

import io.v.nutz.base.result.Result;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import org.nutz.aop.MethodInterceptor;
import org.nutz.ioc.Ioc;
import org.nutz.ioc.aop.SimpleAopMaker;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.log.Log;
import org.nutz.log.Logs;

/**
 * {@link ViReturn} 的 AOP：返回值为 Result.success 的 data，异常为 Result.error
 */
@IocBean(name = "$aop_vireturn")
public class ViReturnAop extends SimpleAopMaker<ViReturn> {

    private static final Log log = Logs.get();

    @Override
    public List<? extends MethodInterceptor> makeIt(ViReturn viReturn, Method method, Ioc ioc) {
        // Each annotated method gets one interceptor; it runs the real method through doChain and
        // then replaces its return value.
        return Collections.singletonList((MethodInterceptor) chain -> {
            try {
                chain.doChain();
                chain.setReturnValue(Result.success("操作成功", chain.getReturn()));
            } catch (Throwable e) {
                // Any Throwable, including errors, is swallowed here and only its message reaches
                // the caller, and that message may be null.
                log.debug("操作失败", e);
                chain.setReturnValue(Result.error(e.getMessage()));
            }
        });
    }
}
