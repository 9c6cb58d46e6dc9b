package com.belnelia.doctorstudio.model.wrapper.request;

/**
 * @desc 请求体基类
 */
public class BaseBody {
}
