/*
 * Sends one request over a fresh TCP connection and returns one length-prefixed reply. sendData
 * runs connect, writeData and receiveData in that order, and they share the socket field. Each
 * step closes the socket when it fails, and receiveData closes it after reading, so no connection
 * outlives a call. host and port must be set through the setters first. Failures come back as
 * MposConstants byte arrays rather than as exceptions.
 */
package com.calmeto.mpos.support.util;

import com.gartenix.quicka.common.ServerSettings;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 数据发送
 */
public class DataSender {

    /**
     * The caller's host and port are not dialed directly: connect passes both through
     * ServerSettings to get the address and port used.
     */
    private String host;
    private Socket socket;
    private int port;

    /**
     * Creates a new Socket on every call, replacing the field, and returns true only after a
     * successful connect within 60 seconds.
     */
    private boolean connect() {

        socket = new Socket();
        MposLogger.logI("com.calmeto.mpos.support.util.DataSender", "pos请求地址 ip :  " + host);
        MposLogger.logI("com.calmeto.mpos.support.util.DataSender", "pos请求端口 port : " + port);

        // 连接查询地址
        InetSocketAddress endPoint = new InetSocketAddress(ServerSettings.host(host, port), ServerSettings.port(host, port));

        try {
            // 60秒超时
            socket.connect(endPoint, 60000);
            if (socket.isConnected() && socket.isClosed() == false) {
                MposLogger.logI("com.calmeto.mpos.support.util.DataSender", "连接成功");
                return true;
            }
        } catch (Exception sktEx) {
            sktEx.printStackTrace();
            MposLogger.logI("com.calmeto.mpos.support.util.DataSender", "连接目标主机失败：" + sktEx.toString());
            closeSocket();
            return false;
        }

        return false;
    }

    /**
     * Writes the whole request and flushes it. On any failure, or if the socket is not connected,
     * it closes the socket and returns false, so sendData never reaches receiveData.
     */
    private boolean writeData(byte[] data) {

        if (socket.isConnected() == true) {

            try {
                OutputStream stream = socket.getOutputStream();
                socket.setSoTimeout(60000);
                stream.write(data);
                stream.flush();
                MposLogger.logI("com.calmeto.mpos.support.util.DataSender", "数据发送成功");
                return true;
            } catch (Exception e) {
                MposLogger.logI("com.calmeto.mpos.support.util.DataSender", "发送数据异常：" + e);
                e.printStackTrace();
                closeSocket();

            }
        } else {
            MposLogger.logI("com.calmeto.mpos.support.util.DataSender", "网络连接超时，请检查网络");
            closeSocket();
        }
        return false;
    }

    private byte[] receiveData() {

        byte[] rdata = null;
        // Proceeds only when the socket exists and is connected; otherwise null is returned, and
        // sendData passes it on as is.
        if ((socket == null || socket.isConnected() == false) == false) {

            try {
                socket.setSoTimeout(60000);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] len = new byte[2];
                if (socket.getInputStream().read(len) == -1) {
                    rdata = MposConstants.POSP_RECEIVE_DATA_FAIL;
                } else {
                    // The header is kept in the output, so the returned array is the two length
                    // bytes followed by the body.
                    bos.write(len);
                    // 两字节长度头，高位在前
                    int datalen = ((len[0] & 0xFF) << 8) | (len[1] & 0xFF);
                    byte __tmpData[] = new byte[datalen];
                    int readLen = 0;
                    // Loops because one read may return fewer bytes than requested; each chunk is
                    // appended to bos until datalen is reached.
                    while (readLen < datalen) {

                        int tmplen = socket.getInputStream().read(__tmpData);
                        bos.write(__tmpData, 0, tmplen);
                        readLen += tmplen;
                    }

                    bos.flush();
                    rdata = bos.toByteArray();
                }
                MposLogger.logI("com.calmeto.mpos.support.util.DataSender", "接受数据成功" + rdata.length);
                return rdata;
            } catch (Exception e) {
                rdata = MposConstants.POSP_RECEIVE_DATA_FAIL;
                MposLogger.logI("com.calmeto.mpos.support.util.DataSender", "接受数据异常：" + e.toString());
            } finally {
                // Runs on success and failure alike, so every receive ends the connection.
                closeSocket();
            }
        }
        return rdata;
    }

    private void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
                // Nulling the field makes receiveData's null check fail after a close.
                socket = null;
                MposLogger.logI("com.calmeto.mpos.support.util.DataSender", "关闭连接成功！");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the reply, or POSP_CONNECT_FAIL or POSP_SEND_DATA_FAIL depending on which step
     * failed.
     */
    public byte[] sendData(byte[] data) {

        byte[] respData;
        if (connect()) {
            if (writeData(data)) {
                respData = receiveData();
            } else {
                respData = MposConstants.POSP_SEND_DATA_FAIL;
            }
        } else {
            respData = MposConstants.POSP_CONNECT_FAIL;
        }
        return respData;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

}
