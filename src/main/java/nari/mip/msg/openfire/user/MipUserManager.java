/*
 * Carries out user administration on the Openfire server in the same process, using its
 * UserManager and PresenceManager. doUser checks the action string and the user list, then hands
 * the request to one of four private handlers. The add, delete and edit handlers loop over the
 * listed users and count each success. That count becomes the response: no successes is an error,
 * some successes is a partial error, and all successes is a success. The state handler instead
 * returns a map of usernames to presence codes. One instance is shared through getSingleton and
 * keeps no request state.
 */
package nari.mip.msg.openfire.user;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nari.mip.msg.openfire.msg.MipMsgResponse;

import org.jivesoftware.openfire.PresenceManager;
import org.jivesoftware.openfire.XMPPServer;
import org.jivesoftware.openfire.user.User;
import org.jivesoftware.openfire.user.UserAlreadyExistsException;
import org.jivesoftware.openfire.user.UserManager;
import org.jivesoftware.openfire.user.UserNotFoundException;

public class MipUserManager {
	/**
	 * Created on the first getSingleton call and reused after that; each request depends only on
	 * its argument and the server's managers.
	 */
	private static MipUserManager singleton;

	private MipUserManager() {
	}

	public static MipUserManager getSingleton() {
		if (null == singleton) {
			singleton = new MipUserManager();
		}
		return singleton;
	}

	/**
	 * Dispatches on the action string; every known action first requires a non-empty user list,
	 * otherwise ERROR_EMPTY_USER is returned without touching the server.
	 */
	public MipMsgResponse doUser(MipUserAction mipUserAction) {
		// The empty response is either replaced by the handler's response or filled with an error
		// code below.
		MipMsgResponse result = new MipMsgResponse();
		String action = mipUserAction.getAction();
		List<MipUser> mipUsers = mipUserAction.getMipUsers();
		// The action match is exact and case-sensitive; a null action throws NullPointerException
		// here because equals is called on it.
		if (action.equals("action_add")) {
			if (mipUsers != null && mipUsers.size() != 0) {
				result = addUser(mipUserAction);
			} else {
				result.setSuccessful(false);
				result.setErrorCode(MipMsgResponse.ERROR_EMPTY_USER);
				result.setErrorMsg(MipMsgResponse.ERROR_EMPTY_USER_TIP);
			}

		} else if (action.equals("action_del")) {
			if (mipUsers != null && mipUsers.size() != 0) {
				result = delUser(mipUserAction);
			} else {
				result.setSuccessful(false);
				result.setErrorCode(MipMsgResponse.ERROR_EMPTY_USER);
				result.setErrorMsg(MipMsgResponse.ERROR_EMPTY_USER_TIP);
			}
		} else if (action.equals("action_edit")) {
			if (mipUsers != null && mipUsers.size() != 0) {
				result = editUser(mipUserAction);
			} else {
				result.setSuccessful(false);
				result.setErrorCode(MipMsgResponse.ERROR_EMPTY_USER);
				result.setErrorMsg(MipMsgResponse.ERROR_EMPTY_USER_TIP);
			}
		} else if (action.equals("action_state")) {
			if (mipUsers != null && mipUsers.size() != 0) {
				result = getUserState(mipUserAction);
			} else {
				result.setSuccessful(false);
				result.setErrorCode(MipMsgResponse.ERROR_EMPTY_USER);
				result.setErrorMsg(MipMsgResponse.ERROR_EMPTY_USER_TIP);
			}
		} else {
			// An unrecognised action is rejected without checking the user list.
			result.setSuccessful(false);
			result.setErrorCode(MipMsgResponse.ERROR_NO_USER_ACTION_DEFINED);
			result.setErrorMsg(MipMsgResponse.ERROR_NO_USER_ACTION_DEFINED_TIP);
		}
		return result;
	}

	/**
	 * 添加服务端用户
	 * 
	 * @param mipUserAction
	 */
	private MipMsgResponse addUser(MipUserAction mipUserAction) {
		MipMsgResponse result = new MipMsgResponse();
		// The manager is looked up from the running XMPPServer on every call, so this only works
		// inside the server.
		UserManager userManager = XMPPServer.getInstance().getUserManager();
		List<MipUser> mipUsers = mipUserAction.getMipUsers();
		int userCount = 0;
		for (Iterator<MipUser> iter = mipUsers.iterator(); iter.hasNext();) {
			MipUser mipUser = iter.next();
			String username = mipUser.getUserName();
			// Already registered names are skipped and not counted, so they turn the result into
			// ERROR_USER_EXSITS or ERROR_SOME_USER_EXSITS.
			if (userManager.isRegisteredUser(username))
				continue;
			String password = mipUser.getPassword();
			String name = mipUser.getAlias();
			String email = mipUser.getEmail();
			try {
				// The alias is stored as the Openfire display name.
				userManager.createUser(username, password, name, email);
				userCount++;
			} catch (UserAlreadyExistsException e) {
				// If creation still reports the name as taken, the stack trace is printed and the
				// user is not counted, so it shows up as a partial or total failure.
				e.printStackTrace();
			}
		}
		// Success only when every listed user was created; for example 3 users with 1 already
		// present gives count 2 of 3 and ERROR_SOME_USER_EXSITS, though the other two were still created.
		if (userCount == 0) {
			result.setSuccessful(false);
			result.setErrorCode(MipMsgResponse.ERROR_USER_EXSITS);
			result.setErrorMsg(MipMsgResponse.ERROR_USER_EXSITS_TIP);
		} else if (userCount < mipUsers.size()) {
			result.setSuccessful(false);
			result.setErrorCode(MipMsgResponse.ERROR_SOME_USER_EXSITS);
			result.setErrorMsg(MipMsgResponse.ERROR_SOME_USER_EXSITS_TIP);
		} else {
			result.setSuccessful(true);
			result.setResultValue(MipMsgResponse.SUCCESS_ADD_USER_TIP);
		}
		return result;
	}

	/**
	 * 删除服务端用户
	 * 
	 * @param mipUserAction
	 */
	private MipMsgResponse delUser(MipUserAction mipUserAction) {
		MipMsgResponse result = new MipMsgResponse();
		UserManager userManager = XMPPServer.getInstance().getUserManager();
		List<MipUser> mipUsers = mipUserAction.getMipUsers();
		int userCount = 0;
		for (Iterator<MipUser> iter = mipUsers.iterator(); iter.hasNext();) {
			MipUser mipUser = iter.next();
			String username = mipUser.getUserName();
			try {
				// An unknown name makes getUser throw UserNotFoundException, so it is skipped and
				// left out of the count.
				User user = userManager.getUser(username);
				userManager.deleteUser(user);
				userCount++;
			} catch (UserNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Three of four deleted yields ERROR_SOME_USER_NO_EXSITS even though those three deletions stand.
		if (userCount == 0) {
			result.setSuccessful(false);
			result.setErrorCode(MipMsgResponse.ERROR_USER_NO_EXSITS);
			result.setErrorMsg(MipMsgResponse.ERROR_USER_NO_EXSITS_TIP);
		} else if (userCount < mipUsers.size()) {
			result.setSuccessful(false);
			result.setErrorCode(MipMsgResponse.ERROR_SOME_USER_NO_EXSITS);
			result.setErrorMsg(MipMsgResponse.ERROR_SOME_USER_NO_EXSITS_TIP);
		} else {
			result.setSuccessful(true);
			result.setResultValue(MipMsgResponse.SUCCESS_DEL_USER_TIP);
		}
		return result;
	}

	/**
	 * 编辑服务端用户
	 * 
	 * @param mipUserAction
	 */
	private MipMsgResponse editUser(MipUserAction mipUserAction) {
		MipMsgResponse result = new MipMsgResponse();
		UserManager userManager = XMPPServer.getInstance().getUserManager();
		List<MipUser> mipUsers = mipUserAction.getMipUsers();
		int userCount = 0;
		for (Iterator<MipUser> iter = mipUsers.iterator(); iter.hasNext();) {
			MipUser mipUser = iter.next();
			String username = mipUser.getUserName();
			String password = mipUser.getPassword();
			String name = mipUser.getAlias();
			String email = mipUser.getEmail();
			// An edit replaces the account by deleting it and creating it again with the new
			// password, alias and email, so it does not update the account in place.
			boolean deleted = false;
			try {
				User user = userManager.getUser(username);
				userManager.deleteUser(user);
				deleted = true;
			} catch (UserNotFoundException e) {

			}
			// Names that were not found are not created, so an edit never adds new accounts.
			if (!deleted)
				continue;
			try {
				// If creation fails after the delete succeeded, the name stays removed and is not
				// counted.
				userManager.createUser(username, password, name, email);
				// Counted only once the recreate succeeded.
				userCount++;
			} catch (UserAlreadyExistsException e) {
				e.printStackTrace();
			}

		}
		// Edit uses the same codes as delete; for example, with 2 listed users and 1 unknown, the
		// count is 1 of 2, giving ERROR_SOME_USER_NO_EXSITS.
		if (userCount == 0) {
			result.setSuccessful(false);
			result.setErrorCode(MipMsgResponse.ERROR_USER_NO_EXSITS);
			result.setErrorMsg(MipMsgResponse.ERROR_USER_NO_EXSITS_TIP);
		} else if (userCount < mipUsers.size()) {
			result.setSuccessful(false);
			result.setErrorCode(MipMsgResponse.ERROR_SOME_USER_NO_EXSITS);
			result.setErrorMsg(MipMsgResponse.ERROR_SOME_USER_NO_EXSITS_TIP);
		} else {
			result.setSuccessful(true);
			result.setResultValue(MipMsgResponse.SUCCESS_EDIT_USER_TIP);
		}
		return result;
	}

	/**
	 * 查询客户端用户情况
	 * 
	 * @param mipUserAction
	 */
	private MipMsgResponse getUserState(MipUserAction mipUserAction) {
		MipMsgResponse result = new MipMsgResponse();
		UserManager userManager = XMPPServer.getInstance().getUserManager();
		PresenceManager presenceManager = XMPPServer.getInstance().getPresenceManager();
		List<MipUser> mipUsers = mipUserAction.getMipUsers();
		// Each username maps to 0 when PresenceManager reports the user available, 1 when the user
		// is registered but not available, and 2 when no such user exists. A repeated username
		// keeps only the value from its last occurrence.
		Map<String, Integer> userStates = new HashMap<String, Integer>();
		for (Iterator<MipUser> iter = mipUsers.iterator(); iter.hasNext();) {
			MipUser mipUser = iter.next();
			String username = mipUser.getUserName();
			boolean found = false;
			User user = null;
			try {
				user = userManager.getUser(username);
				found = true;
			} catch (UserNotFoundException e) {
			}
			if (!found) {
				userStates.put(username, 2);
				continue;
			}
			if (presenceManager.isAvailable(user)) {
				userStates.put(username, 0);
			} else {
				userStates.put(username, 1);
			}
		}
		// The result is always successful here, even when every listed user was unknown; callers
		// must read the codes in the map.
		result.setSuccessful(true);
		result.setResultValue(userStates);
		return result;
	}

}
