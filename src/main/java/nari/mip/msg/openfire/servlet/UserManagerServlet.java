/*
 * Same request flow as the message servlet, but for user administration. The mipuseraction
 * parameter is parsed as a MipUserAction and passed to MipUserManager's doUser. The returned
 * MipMsgResponse decides the status and the text written back. init adds the mipmsg and
 * mipmsg/user paths to AuthCheckFilter's exclude list and destroy removes them.
 */
package nari.mip.msg.openfire.servlet;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nari.mip.msg.openfire.msg.MipMsgResponse;
import nari.mip.msg.openfire.user.MipUserAction;
import nari.mip.msg.openfire.user.MipUserManager;
import nari.mip.msg.openfire.util.JsonUtil;
import nari.mip.msg.openfire.util.StringUtil;

import org.jivesoftware.admin.AuthCheckFilter;
import org.jivesoftware.util.ParamUtils;

public class UserManagerServlet extends HttpServlet 
{
	
    private static final long serialVersionUID = -6404264505538584222L;

    @Override
    public void init() throws ServletException {
        super.init();
        AuthCheckFilter.addExclude("mipmsg");
        AuthCheckFilter.addExclude("mipmsg/user");
    }

    @Override
    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
        doPost(request, response);
    }

    @Override
    protected void doPost(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
        response.setCharacterEncoding("UTF-8");
        response.setHeader("Content-type", "text/plain;charset=UTF-8");
        String mipUserAction = ParamUtils.getParameter(request, "mipuseraction");
        // A missing or empty parameter leaves the response empty; a value that fails to parse
        // throws before the writer is opened and is not caught by the try below.
        if(!StringUtil.isNullOrEmpty(mipUserAction)){
        	MipUserAction userAction = JsonUtil.parseObject(mipUserAction, MipUserAction.class);
            PrintWriter out = response.getWriter();
            // On success the reply is 200 with the JSON of the result value. Otherwise it is 420
            // with the error tip, or the exception message if doUser throws. The start and end
            // marker texts are printed around the reply in each of these cases.
            try{
            	out.print("开始调用...");
            	MipMsgResponse result = MipUserManager.getSingleton().doUser(userAction);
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

    @Override
    public void destroy() {
        super.destroy();
        AuthCheckFilter.removeExclude("mipmsg");
        AuthCheckFilter.removeExclude("mipmsg/user");
    }
}
