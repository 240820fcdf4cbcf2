/*
 * Gives a Pack200 facade whose packer factory always throws UnsupportedOperationException and
 * whose unpacker reads input as an ordinary jar, then rewrites its manifest and entries into the
 * caller's JarOutputStream. The File overload opens the file and delegates to the stream overload.
 */
package java.util.jar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.SortedMap;
import java.util.TreeMap;

public abstract class Pack200 {
    
    /**
     * With a private constructor, the static factories are the only way in.
     */
    private Pack200() { }
    
    public static Packer newPacker() {
        throw new UnsupportedOperationException("Pack200 packing not supported");
    }
    
    public static Unpacker newUnpacker() {
        return new PassthroughUnpacker(); // copies jar entries through unchanged
    }

    public interface Packer {
        SortedMap<String, String> properties();
        void pack(JarInputStream in, OutputStream out) throws IOException;
        void pack(JarFile in, OutputStream out) throws IOException;
    }

    public interface Unpacker {
        SortedMap<String, String> properties();
        void unpack(File in, JarOutputStream out) throws IOException;
        void unpack(InputStream in, JarOutputStream out) throws IOException;
    }

    private static class PassthroughUnpacker implements Unpacker {
        /**
         * Returns a new empty map on each call, so values put into it have no effect on unpacking.
         */
        @Override
        public SortedMap<String, String> properties() { return new TreeMap<>(); }
        
        @Override
        public void unpack(InputStream in, JarOutputStream out) throws IOException {
            // JarInputStream reads the manifest itself and does not return it as an entry, so it
            // is written out before the loop.
            JarInputStream jarIn = new JarInputStream(in);
            Manifest manifest = jarIn.getManifest();
            if (manifest != null) {
                out.putNextEntry(new JarEntry(JarFile.MANIFEST_NAME));
                manifest.write(out);
                out.closeEntry();
            }
            byte[] buffer = new byte[8192];
            JarEntry entry;
            while ((entry = jarIn.getNextJarEntry()) != null) {
                // Only the entry name is carried over; other fields of the source entry are not
                // copied.
                out.putNextEntry(new JarEntry(entry.getName()));
                // Copies the current entry's bytes, at most 8192 per read, until the entry ends.
                int n; while ((n = jarIn.read(buffer)) > 0) out.write(buffer, 0, n);
                out.closeEntry();
            }
            // Closing the JarInputStream also closes the caller's stream.
            jarIn.close();
        }

        @Override
        public void unpack(File in, JarOutputStream out) throws IOException {
            try (InputStream is = new FileInputStream(in)) {
                unpack(is, out);
            }
        }
    }
}
