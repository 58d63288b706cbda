package draderix.raidscape.main;

import java.io.IOException;

import org.junit.Assume;

import stubagent.agent_stub;

/**
 * Starts the stand-in agent (stubs/java) for a test class on 1270, the first port hot_link tries:
 * waits a while for another copy to leave it, else skips the class.
 */
class agent_port {

	static void start(agent_stub agent) throws InterruptedException {
		for (int i = 0; ; i++) {
			try {
				agent.start(1270);
				return;
			} catch (IOException e) {
				Assume.assumeTrue("port 1270 is taken", i < 60);
				Thread.sleep(500);
			}
		}
	}
}
