package com.lormerio.core.library.interfaces;

/**
 * 负责返回值对象的解析接口
 * <p/>
 * 所有解析的对象必须实现些接口
 */
public interface ParserAble {

    /**
     * 当前对象的请求是否成功
     *
     * @return
     */
    public boolean isSuccess();

}
