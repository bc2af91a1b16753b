/*
 * Compiles the fragment source of every filter the app builds, and the vertex source it is linked
 * with, with the glslangValidator tool, and gathers each failure's message before asserting. The
 * filters are found by listing the .java files of the shader source folder, so the test needs that
 * relative path to resolve against the working directory and glslangValidator on the PATH. The
 * final count guards against a filter class being skipped unnoticed.
 */
package com.renrezo.kfilter.shader;

import static org.junit.Assert.assertEquals;

import com.renrezo.kfilter.GlFilter;
import com.renrezo.kfilter.PassthroughFilter;
import com.renrezo.kfilter.gl.ProgramTarget;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Every filter's fragment source, and the vertex source they are linked with, compile as GLSL ES 1.0. */
@RunWith(RobolectricTestRunner.class)
public class ShaderSourcesTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Every GlFilter class of this package, each int variant the app builds. */
    private static List<GlFilter> allFilters() throws Exception {
        List<GlFilter> filters = new ArrayList<>();
        filters.add(new PassthroughFilter());
        // Only .java files directly in the folder are listed, so classes in subfolders are not
        // built here.
        File[] sources = new File("src/main/java/com/renrezo/kfilter/shader").listFiles((dir, name) -> name.endsWith(".java"));
        for (File source : sources) {
            Class<?> type = Class.forName("com.renrezo.kfilter.shader." + source.getName().replace(".java", ""));
            // Classes that take an int are built once for each value in these ranges, so a new
            // variant needs its range and the expected count below widened.
            if (type == PosterizeFilter.class) {
                for (int look = 0; look <= 9; look++) filters.add(new PosterizeFilter(look));
            } else if (type == SpiralZoom.class) {
                for (int variant = 0; variant <= 1; variant++) filters.add(new SpiralZoom(variant));
            } else if (type == GlslEffectFilter.class) {
                for (int effect = 1; effect <= 20; effect++) filters.add(new GlslEffectFilter(effect));
            } else if (GlFilter.class.isAssignableFrom(type)) {
                filters.add((GlFilter) type.getConstructor().newInstance());
            }
        }
        return filters;
    }

    /** glslangValidator's complaint about the source, or null when it compiles. */
    private String compileError(String stage, String source) throws Exception {
        File file = temp.newFile();
        Files.write(file.toPath(), source.getBytes(StandardCharsets.UTF_8));
        // The temp file's name tells no stage, so -S gives it; stderr is merged so the returned
        // message holds all the tool printed.
        Process process = new ProcessBuilder("glslangValidator", "-S", stage, file.getPath()).redirectErrorStream(true).start();
        // The output is read fully before waitFor, so the tool cannot stall on a full pipe.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return process.waitFor() == 0 ? null : output;
    }

    @Test
    public void everyFragmentSourceAndTheVertexSourceCompile() throws Exception {
        List<String> failures = new ArrayList<>();
        List<GlFilter> filters = allFilters();
        for (GlFilter filter : filters) {
            String error = compileError("frag", filter.getFragmentSource());
            if (error != null) failures.add(filter.getClass().getSimpleName() + ": " + error);
        }
        // VERTEX_SOURCE is read by reflection, with a null receiver since it is static.
        Field vertex = ProgramTarget.class.getDeclaredField("VERTEX_SOURCE");
        vertex.setAccessible(true);
        String error = compileError("vert", (String) vertex.get(null));
        if (error != null) failures.add("vertex source: " + error);
        // The joined messages become the assertion's message, so every failing shader is shown at
        // once.
        assertEquals(String.join("\n", failures), 0, failures.size());
        // 1 passthrough + 29 no-argument classes + 10 posterize looks (0 to 9) + 2 spiral variants
        // + 20 effects (1 to 20) gives 62.
        assertEquals(1 + 29 + 10 + 2 + 20, filters.size());
    }
}
