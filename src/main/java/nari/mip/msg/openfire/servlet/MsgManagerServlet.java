/*
 * HTTP endpoint that takes a JSON message in the mipmsg parameter, passes it to MipMsgManager, and
 * writes the outcome back as plain text. init adds the plugin paths to Openfire's AuthCheckFilter
 * exclude list and destroy removes them, so requests to these paths skip the admin login check
 * while the servlet is loaded. GET requests are handled exactly like POST.
 */
package nari.mip.msg.openfire.servlet;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nari.mip.msg.openfire.msg.MipMsg;
import nari.mip.msg.openfire.msg.MipMsgManager;
import nari.mip.msg.openfire.msg.MipMsgResponse;
import nari.mip.msg.openfire.util.JsonUtil;
import nari.mip.msg.openfire.util.StringUtil;

import org.jivesoftware.admin.AuthCheckFilter;
import org.jivesoftware.util.ParamUtils;

public class MsgManagerServlet extends HttpServlet {

    private static final long serialVersionUID = -6404264505538584221L;

    public void init() throws ServletException {
        super.init();
        AuthCheckFilter.addExclude("mipmsg");
        AuthCheckFilter.addExclude("mipmsg/msg");
    }

    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
        doPost(request, response);
    }

    protected void doPost(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
        response.setCharacterEncoding("UTF-8");
        response.setHeader("Content-type", "text/plain;charset=UTF-8");
        String mipmsg = ParamUtils.getParameter(request, "mipmsg");
        // With no mipmsg parameter nothing is written, so the reply has an empty body and the
        // container's default status.
        if(!StringUtil.isNullOrEmpty(mipmsg)){
        	// Parsing happens before the try block, so an exception from a malformed mipmsg value
        	// is not turned into a 420 reply here.
        	MipMsg msg = JsonUtil.parseObject(mipmsg, MipMsg.class);
            PrintWriter out = response.getWriter();
            // The start marker text is printed first and the end marker in finally, so every reply
            // from this block is wrapped by them. Between the markers comes either the JSON of the
            // result value with status 200, or the error tip with status 420. If sending throws,
            // the reply is 420 with the exception message.
            try{
            	out.print("开始调用...");
            	MipMsgResponse result = MipMsgManager.getSingleton().sendMsg(msg);
            	if(result.isSuccessful()){
                	response.setStatus(200);
                	out.write(JsonUtil.toJSONString(result.getResultValue()));
            	}else{
                	response.setStatus(420);
                	out.write(result.getErrorMsg());
            	}
            }catch(Exception e){
                response.setStatus(420);
                out.print(e.getMessage());
            }finally{
            	out.print("结束调用...");
            	out.flush();
            }
        }
    }

    public void destroy() {
        super.destroy();
        AuthCheckFilter.removeExclude("mipmsg");
        AuthCheckFilter.removeExclude("mipmsg/msg");
    }
}
