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
		project.setFile(new File(tmp.getRoot(), "pom.xml"));
		var plugin = new Plugin();
		for (var name : new String[] {"project", "output"}) {
			var field = Plugin.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(plugin, name.equals("project") ? project : output);
		}
		return plugin;
	}

	@Test
	public void writesStrippedNamesAndAddsSourceRoot() throws Exception {
		var dir = tmp.newFolder("out");
		project.getProperties().setProperty("app.arg.port", "8080");
		project.getProperties().setProperty("other", "x");
		plugin("out").execute();
		assertEquals("port", Files.readString(new File(dir, "AppOpt.java").toPath()));
		assertTrue(project.getCompileSourceRoots().contains(dir.getAbsolutePath()));
	}

	@Test(expected = RuntimeException.class)
	public void failsWhenOutputMissing() throws Exception {
		plugin("missing").execute();
	}
}
