/*
 * Helpers for HTTP responses.
 */
package io.v.nutz.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletResponse;

/**
 * 工具
 */
public class ViTool {

    /**
     * 设置下载 Excel（.xls）文件的响应头
     */
    public static void excelResponse(HttpServletResponse response, String fileName) throws UnsupportedEncodingException {
        // URLEncoder turns spaces into plus signs, so they are replaced: "a b.xls" becomes
        // "a%20b.xls" in both the plain and the UTF-8 filename parameters.
        String name = URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
        response.setContentType("application/vnd.ms-excel");
        response.setHeader("Content-Disposition", "attachment; filename=\"" + name + "\"; filename*=UTF-8''" + name);
    }
}
