import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Pack200;

// Unpacks the jar named first into the jar named second.
public class Unpack {
    public static void main(String[] args) throws Exception {
        // The unpacker leaves the output open, so closing it here finishes the jar.
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(args[1]))) {
            Pack200.newUnpacker().unpack(new File(args[0]), out);
        }
    }
}
