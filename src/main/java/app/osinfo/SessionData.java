package app.osinfo;

/**
 * Session details; OsData is the OS part, with OsDataValue as its value holder.
 */
public abstract class SessionData {
    /**
     * Read-only: callers get the release, the code name and the root flag, and nothing else.
     */
    public abstract static class OsData {
        public abstract String getOsRelease();

        public abstract String getOsCodeName();

        public abstract boolean isRooted();
    }
}
