/*
 * Generates AppOpt.java in the generated-sources package during the generate-sources phase,
 * turning each project property whose key starts with "app.arg." into a public static String
 * field. It creates the output directory under the project base directory, writes the class there,
 * then registers that directory as a compile source root.
 */
package zy.cli.maven;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.plugins.annotations.ResolutionScope;
import org.apache.maven.project.MavenProject;

/**
 * CLI Options java file generator.
 */
@Mojo(name = "generate", defaultPhase = LifecyclePhase.GENERATE_SOURCES, requiresDependencyResolution = ResolutionScope.TEST, threadSafe = true)
public class Plugin extends AbstractMojo {
	
	public static final String DEFAULT_TARGET_ENCODING = "UTF-8";
	
	public static final String DEFAULT_TARGET_DIRECTORY = "target/generated-sources/cli";
	
	public static final String DEFAULT_TARGET_PACKAGENAME = "zy.app.generated";
	
	@Parameter(property = "project", required = true, readonly = true)
    private MavenProject project;
	
	/**
	 * Directory for AppOpt.java, resolved against the project base directory when writing.
	 */
	@Parameter(property = "output", readonly = true, defaultValue = DEFAULT_TARGET_DIRECTORY)
	private String output;

	@Override
	public void execute() throws MojoExecutionException {
		// The file is always overwritten, and the output directory is created when missing.
		new File(project.getBasedir()+File.separator+output).mkdirs();
		try (var out = new FileOutputStream(new File(project.getBasedir()+File.separator+output+File.separator+"AppOpt.java"))) {
			var properties = project.getProperties();
			IOUtils.write("package "+DEFAULT_TARGET_PACKAGENAME+";\n\npublic class AppOpt {\n", out, DEFAULT_TARGET_ENCODING);
			// Field order follows the key set's iteration order, not the order in which the
			// properties were declared.
			for (var key : properties.keySet()) {
				String name = key.toString();
				// For example, "app.arg.port" yields the field "port"; other properties are
				// skipped.
				if(name.startsWith("app.arg.")) {
					// Each name is declared as a field of AppOpt.
					IOUtils.write("\tpublic static String "+name.substring("app.arg.".length(), name.length())+";\n", out, DEFAULT_TARGET_ENCODING);
				}
			}
			IOUtils.write("}\n", out, DEFAULT_TARGET_ENCODING);
		}catch (Exception e) {
			// Any failure while writing is rethrown unchecked, so the source root is not
			// registered.
			throw new RuntimeException(e);
		}
		
		// Adds the directory so the generated class is compiled with the project.
		project.addCompileSourceRoot(output);
	}

}
