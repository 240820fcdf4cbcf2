/*
 * Tests an unpacker that copies a plain jar's manifest and entries into a caller's
 * JarOutputStream, closing the input but leaving the output open; jar() builds the input, each
 * test unpacks into the shared bytes buffer, and unpacked() reads the result back.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.jar.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Pack200Test {
    Manifest manifest = new Manifest();
    /**
     * Receives the unpacked jar; each test fills it before calling unpacked().
     */
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    /**
     * Builds a one-entry jar, a.txt holding byte 7, carrying whatever attributes the test first
     * put into manifest.
     */
    byte[] jar() throws IOException {
        var jarBytes = new ByteArrayOutputStream();
        try (var out = new JarOutputStream(jarBytes, manifest)) {
            out.putNextEntry(new JarEntry("a.txt"));
            out.write(7);
        }
        return jarBytes.toByteArray();
    }

    JarInputStream unpacked() throws IOException {
        var jar = new JarInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals("a.txt", jar.getNextJarEntry().getName());
        assertEquals(7, jar.read());
        return jar;
    }

    @Test
    void unpackStream() throws IOException {
        manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
        manifest.getMainAttributes().putValue("Main-Class", "Hi");
        // Overrides close to record the call, so the test can check that unpack closes its input.
        var in = new ByteArrayInputStream(jar()) { boolean closed; public void close() { closed = true; } };
        var out = new JarOutputStream(bytes);
        Pack200.newUnpacker().unpack(in, out);
        assertTrue(in.closed);
        // Adding an entry after unpack proves the output stream was left open.
        out.putNextEntry(new JarEntry("b.txt"));
        out.close();
        var jar = unpacked();
        assertEquals("Hi", jar.getManifest().getMainAttributes().getValue("Main-Class"));
        assertEquals("b.txt", jar.getNextJarEntry().getName());
    }

    @Test
    void unpackFile(@TempDir Path dir) throws IOException {
        var out = new JarOutputStream(bytes);
        Pack200.newUnpacker().unpack(Files.write(dir.resolve("in.jar"), jar()).toFile(), out);
        // A missing file must throw FileNotFoundException and leave out usable, as unpacked() then
        // still reads a.txt.
        assertThrows(FileNotFoundException.class, () -> Pack200.newUnpacker().unpack(dir.resolve("no.jar").toFile(), out));
        out.close();
        unpacked();
    }

    @Test
    void newPackerIsNotSupported() {
        assertThrows(UnsupportedOperationException.class, Pack200::newPacker);
    }
}
