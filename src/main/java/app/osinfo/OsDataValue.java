/*
 * Immutable value holding an OS release string, an OS code name and a rooted flag, exposed through
 * the SessionData.OsData getters. The constructor rejects null strings, and equals and hashCode
 * use all three fields.
 */
package app.osinfo;

final class OsDataValue extends SessionData.OsData {
    private final String osCodeName;
    private final String osRelease;
    private final boolean rooted;

    /**
     * Throws NullPointerException naming the null argument, so the getters never return null.
     */
    OsDataValue(String osRelease, String osCodeName, boolean rooted) {
        if (osRelease == null) {
            throw new NullPointerException("Null osRelease");
        }
        this.osRelease = osRelease;
        if (osCodeName == null) {
            throw new NullPointerException("Null osCodeName");
        }
        this.osCodeName = osCodeName;
        this.rooted = rooted;
    }

    @Override
    public String getOsRelease() {
        return this.osRelease;
    }

    @Override
    public String getOsCodeName() {
        return this.osCodeName;
    }

    @Override
    public boolean isRooted() {
        return this.rooted;
    }

    public String toString() {
        return "OsData{osRelease=" + this.osRelease + ", osCodeName=" + this.osCodeName + ", isRooted=" + this.rooted + "}";
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares through the OsData getters rather than fields, so any OsData with equal values
        // counts as equal.
        if (o instanceof SessionData.OsData) {
            SessionData.OsData that = (SessionData.OsData) o;
            if (!(this.osRelease.equals(that.getOsRelease()) && this.osCodeName.equals(that.getOsCodeName()) && this.rooted == that.isRooted())) {
                return false;
            }
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Multiplies by 1000003 between XORs of each field's hash; true adds 1231 and false 1237,
        // the same values Boolean.hashCode uses.
        return ((((this.osRelease.hashCode() ^ 1000003) * 1000003) ^ this.osCodeName.hashCode()) * 1000003) ^ (this.rooted ? 1231 : 1237);
    }
}
