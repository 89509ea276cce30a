/*
 * Runs work on one fixed pool of 8 threads shared by every caller; Ioc calls close when the bean
 * is disposed, which stops the pool from taking new tasks.
 */
package io.v.nutz.service;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.nutz.ioc.loader.annotation.IocBean;

/**
 * 异步执行服务
 */
@IocBean(depose = "close")
public class AsyncService {

    private final ExecutorService pool = Executors.newFixedThreadPool(8);

    /**
     * 在线程池中对每一项执行 fn，全部完成后返回；有一项失败则抛出异常
     */
    public void exe2(List<?> list, Consumer<Object> fn) {
        List<Future<?>> futures = new ArrayList<>();
        // All items are submitted before any wait, so one failure does not stop the other items
        // from running; an empty list returns at once.
        for (Object item : list) {
            futures.add(pool.submit(() -> fn.accept(item)));
        }
        Throwable error = null;
        // Waits for every future; when several fail, the last failure in list order is the one
        // rethrown, wrapped with its message.
        for (Future<?> future : futures) {
            try {
                future.get();
            } catch (ExecutionException e) {
                error = e.getCause();
            } catch (InterruptedException e) {
                error = e;
            }
        }
        if (error != null) {
            throw new RuntimeException("异步执行失败：" + error.getMessage(), error);
        }
    }

    public void close() {
        pool.shutdown();
    }
}
