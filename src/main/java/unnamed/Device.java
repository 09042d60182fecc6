package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

/**
 * @ClassName Device
 * 设备类
 */
public interface Device {

    /**
     * 开启一个指定类型的模块
     *
     * @param moduleType
     * @return
     */
    public ModuleHandle openModuleByType(ModuleType moduleType);

    /**
     * 开启一个指定名称的模块
     *
     * @param moduleName
     * @return
     */
    public ModuleHandle openModuleByName(String moduleName);

    /**
     * 获取KEY的信息
     *
     * @return
     */
    public TlvContainer getKeyInfo(int... keyInfo);

    /**
     * 设置KEY的数据
     *
     * @param tlvContainer
     */
    public void setKeyInfo(TlvContainer tlvContainer);

    /**
     * 更新文件
     *
     * @param file
     * @param listener
     */
    public void uploadFile(File file, TransferListener listener);

    /**
     * 上传流
     *
     * @param stream
     */
    public void uploadStream(InputStream stream);

    /**
     * 下载流
     *
     * @param stream
     */
    public void downloadStream(InputStream stream);

    /**
     * 设置一个标注
     *
     * @param tag
     */
    public void setTag(Object tag);

    /**
     * 获取当前标注
     *
     * @return
     */
    public Object getTag();

    /**
     * 校验签名数据
     *
     * @param data
     * @return
     */
    public boolean verifySignature(byte[] data);

    /**
     * 获取设备信息
     *
     * @return 设备信息
     */
    public DeviceInfo getDeviceInfo();

    /**
     * 获取当前状态
     *
     * @return 状态
     */
    public WorkState getState();

    /**
     * 开启当前设备的工作流程
     */
    public void start();

    /**
     * 停止当前设备的工作流程
     */
    public void stop();

    /**
     * 重置当前设备
     */
    public void reset();

    /**
     * 关闭当前设备
     */
    public void close();

    /*
     * 获取当前设备的所有模块类型
     */
    public ModuleType[] getModuleTypes();

    /*
     * 获取当前设备所有模块名称
     */
    public String[] getModuleNames();

    /*
     *  设备当前电量状态信息
     */
    public PowerStatus getPowerStatus();

    /**
     * 固件异常恢复
     */
    public void flush();

    /**
     * 设备当前是否准备就绪
     *
     * @return true:是
     */
    public boolean isReady();

    /**
     * Counterpart of setDate below.
     */
    public Date getDate();

    public void setDate(Date deviceDate);

    /**
     * This interface has no method to read the alias back, so keep a copy if it must be shown
     * later.
     */
    public void setAlias(String alias);
}
