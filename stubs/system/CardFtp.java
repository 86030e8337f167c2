// Stand-in for the phone system (with its conference cards), not the real device:
// the conference cards' FTP server, an Apache FtpServer rooted at the data folder. It knows one
// user, "admin", and takes any password for it (the program's real password is not needed here).
package system;

import java.nio.file.Path;
import java.util.List;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authentication;
import org.apache.ftpserver.ftplet.AuthenticationFailedException;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Starts an Apache FtpServer on the given host and port as soon as it is constructed, with
 * anonymous login turned off and at most 100 logins in all, so port() reads the port back from the
 * listener and stop() is the only way to shut it down; the lone user's home is the given root,
 * with write permission there.
 */
final class CardFtp {
	static final String USER = "admin";

	private final FtpServer server;
	private final Listener listener;

	CardFtp(String host, int port, Path root) throws FtpException {
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress(host);
		lf.setPort(port);
		listener = lf.createListener();
		ConnectionConfigFactory cc = new ConnectionConfigFactory();
		cc.setAnonymousLoginEnabled(false);
		cc.setMaxLogins(100);
		FtpServerFactory f = new FtpServerFactory();
		f.addListener("default", listener);
		f.setConnectionConfig(cc.createConnectionConfig());
		f.setUserManager(new AdminOnly(root));
		server = f.createServer();
		server.start();
	}

	int port() { return listener.getPort(); }

	void stop() { server.stop(); }

	/** "admin" with any password, writing anywhere under the root; nobody else. */
	private static final class AdminOnly implements UserManager {
		private final BaseUser admin = new BaseUser();

		AdminOnly(Path root) {
			admin.setName(USER);
			admin.setHomeDirectory(root.toString());
			admin.setEnabled(true);
			admin.setMaxIdleTime(0);
			admin.setAuthorities(List.<Authority>of(new WritePermission(), new ConcurrentLoginPermission(0, 0)));
		}

		@Override public User authenticate(Authentication a) throws AuthenticationFailedException {
			if (a instanceof UsernamePasswordAuthentication u && USER.equals(u.getUsername())) return admin;
			throw new AuthenticationFailedException("only " + USER + " may log in");
		}

		@Override public User getUserByName(String name) { return USER.equals(name) ? admin : null; }
		@Override public String[] getAllUserNames() { return new String[] {USER}; }
		@Override public boolean doesExist(String name) { return USER.equals(name); }
		@Override public String getAdminName() { return USER; }
		@Override public boolean isAdmin(String name) { return USER.equals(name); }
		@Override public void delete(String name) throws FtpException { throw new FtpException("read-only user list"); }
		@Override public void save(User user) throws FtpException { throw new FtpException("read-only user list"); }
	}
}
