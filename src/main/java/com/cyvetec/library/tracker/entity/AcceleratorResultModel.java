package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**是否加速成功
 */
public class AcceleratorResultModel extends BaseModel{

    /**	Boolean	true	是否请求数据
     */
    public boolean DataRequest;

    /**	String	可选	加速器名称。示例：UU加速器.未开启加速器时记为"无法获取"。
     */
    public String AcceleratorName = "无法获取";

    /**	String	可选	代理软件名称。示例：UU加速器.未开启加速器记为"无法获取"。
     */
    public String AcceleratorReason = "无法获取";

    /**long	可选	0	加速前时长。记录代开加速器前的速度。示例：50。
     */
    public long BeforeDuration = 0L;

    /**long	可选	0	加速后时长。记录加速后的速度。示例：50。
     */
    public long AcceleratorDuration = 0L;

    /**
     * The event type is supplied by the caller and is not checked against this model.
     */
    public AcceleratorResultModel(EventType type) {
        super(type);
    }

    /**
     * Adds no checks beyond the base model.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
