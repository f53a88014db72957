/*
 * Result holder passed from the managers to the servlets: a success flag, an error code, an error
 * message and a result value, turned into JSON with fastjson by toJSON. The constants pair numeric
 * error codes with Chinese tip strings, first for message sending and then for user actions, and
 * add success tips that callers place in the result value.
 */
package nari.mip.msg.openfire.msg;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class MipMsgResponse implements Serializable {

    public final static int ERROR_EMPTY_MSG_CONTENT = 0x10001;    //消息内容为空
    public final static int ERROR_NO_MSG_RECEIVER = 0x10002;    //未指定消息接收者
    public final static int ERROR_NO_VALIDATE_MSG_RECEIVER = 0x10003;    //指定的消息接收者无效
    public final static int ERROR_SOME_INVALIDATE_MSG_RECEIVER = 0x10004;    //存在无效的消息接收者

    public final static String ERROR_EMPTY_MSG_CONTENT_TIP = "消息内容为空";
    public final static String ERROR_NO_MSG_RECEIVER_TIP = "未指定消息接收者";
    public final static String ERROR_NO_VALIDATE_MSG_RECEIVER_TIP = "指定的消息接收者无效";
    public final static String ERROR_SOME_INVALIDATE_MSG_RECEIVER_TIP = "存在无效的消息接收者";

    public final static String SUCCESS_SEND_MSG_TIP = "消息发送成功";

    public final static int ERROR_EMPTY_USER = 0x10004;    //用户为空
    public final static int ERROR_USER_EXSITS = 0x10005;    //用户已存在
    public final static int ERROR_SOME_USER_EXSITS = 0x10006;    //部分用户已存在
    public final static int ERROR_USER_NO_EXSITS = 0x10007;    //用户不存在
    public final static int ERROR_SOME_USER_NO_EXSITS = 0x10008;    //部分用户不存在
    public final static int ERROR_NO_USER_ACTION_DEFINED = 0x10009;    //用户操作未定义

    public final static String SUCCESS_ADD_USER_TIP = "创建用户成功";
    public final static String SUCCESS_DEL_USER_TIP = "删除用户成功";
    public final static String SUCCESS_EDIT_USER_TIP = "编辑用户成功";
    public final static String SUCCESS_GET_USER_TIP = "获取用户成功";

    public final static String ERROR_EMPTY_USER_TIP = "用户为空";
    public final static String ERROR_USER_EXSITS_TIP = "用户已存在，创建失败";
    public final static String ERROR_SOME_USER_EXSITS_TIP = "部分用户已存在，创建失败";
    public final static String ERROR_USER_NO_EXSITS_TIP = "用户不存在，删除失败";
    public final static String ERROR_SOME_USER_NO_EXSITS_TIP = "部分用户不存在，删除失败";
    public final static String ERROR_NO_USER_ACTION_DEFINED_TIP = "用户操作未定义";

    private static final long serialVersionUID = 2119611605991775149L;
    private boolean isSuccessful;
    private String errorMsg;
    private Object resultValue;
    /**
     * Starts at -1, and init does not touch it, so a successful response reports -1 unless a
     * caller sets a code.
     */
    private int errorCode = -1;

    public MipMsgResponse(){
        init();
    }

    /**
     * Resets the flag to false and the message and result value to null; errorCode is left alone,
     * so an instance reused after a failure keeps its old code.
     */
    public void init(){
        this.setSuccessful(false);
        this.setErrorMsg(null);
        this.setResultValue(null);
    }

    public void setSuccessful(boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public void setErrorMsg(String errorMsg){
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg(){
        return this.errorMsg;
    }

    public void setResultValue(Object resultValue){
        this.resultValue = resultValue;
    }

    public Object getResultValue(){
        return this.resultValue;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * fastjson reads the public getters, so the JSON carries successful, errorMsg, resultValue and
     * errorCode.
     */
    public String toJSON()
    {
    	return JSON.toJSONString(this);
    }
}
