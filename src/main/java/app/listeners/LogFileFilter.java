package app.listeners;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Kind 0 accepts names starting with "torlalor" and ending in ".ddb", ignoring case. Kinds 1 and 2
 * are plain prefix checks. Kind 3 takes "event" names that do not end in "_". Any other kind takes
 * every "event" name.
 */
public final class LogFileFilter implements FilenameFilter {
    public final int kind;

    public LogFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(
            File dir,
            String name
    ) {
        switch (kind) {
            case 0 -> {
                return (name.toLowerCase().startsWith("torlalor")
                        & (name.toLowerCase().endsWith(".ddb")));
            }
            case 1 -> {
                return (name.startsWith("aqs."));
            }
            case 2 -> {
                return (name.startsWith(".ae"));
            }
            case 3 -> {
                return (name.startsWith("event") && !name.endsWith("_"));
            }
            default -> {
                return (name.startsWith("event"));
            }
        }
    }
}
