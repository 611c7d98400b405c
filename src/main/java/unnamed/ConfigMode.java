/*
 * Gives each mode a distinct single-bit code: 1, 2, 4, 8.
 */
package unnamed;

public enum ConfigMode {
    EZ(1), AP(2), QC(4), WN(8);
    
    int type;

    ConfigMode(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
