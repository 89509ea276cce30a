package io.v.nutz.base.result;

/**
 * 统一返回结果：code、msg、data
 */
public class Result extends cn.wizzer.framework.base.Result {
}
