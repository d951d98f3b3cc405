/*
 * Builds the plugin against an in-memory MavenProject whose pom sits in a temporary folder, sets
 * its private project and output fields by reflection, then runs execute and checks either the
 * generated source and compile root or the failure.
 */
package zy.cli.maven;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.apache.maven.project.MavenProject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PluginTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private MavenProject project = new MavenProject();

	private Plugin plugin(String output) throws Exception {
		// The pom goes in the temp root, so the relative output name is expected to resolve under
		// it.
		project.setFile(new File(tmp.getRoot(), "pom.xml"));
		var plugin = new Plugin();
		for (var name : new String[] {"project", "output"}) {
			var field = Plugin.class.getDeclaredField(name);
			field.setAccessible(true);
			// Fields are found by name, so renaming either one in Plugin makes this throw
			// NoSuchFieldException.
			field.set(plugin, name.equals("project") ? project : output);
		}
		return plugin;
	}

	@Test
	public void writesStrippedNamesAndAddsSourceRoot() throws Exception {
		var dir = new File(tmp.getRoot(), "out");
		project.getProperties().setProperty("app.arg.port", "8080");
		project.getProperties().setProperty("other", "x");
		plugin("out").execute();
		// Only the app.arg. property shows up, with its prefix stripped (app.arg.port becomes
		// port), and other is left out.
		assertEquals("package zy.app.generated;\n\npublic class AppOpt {\n\tpublic static String port;\n}\n", Files.readString(new File(dir, "AppOpt.java").toPath()));
		assertTrue(project.getCompileSourceRoots().contains(dir.getAbsolutePath()));
	}

	@Test(expected = RuntimeException.class)
	public void failsWhenOutputIsAFile() throws Exception {
		// A plain file named out stands where the output directory should go, so execute is
		// expected to throw.
		tmp.newFile("out");
		plugin("out").execute();
	}
}
