/*
 * Stand-in for the platform's SaveParam: the options a caller sets on a save.
 */
package kd.bos.openapi.api.params;

import java.util.List;

public class SaveParam {
    private List<Option> userOptions;

    public List<Option> getUserOptions() {
        return userOptions;
    }

    public void setUserOptions(List<Option> userOptions) {
        this.userOptions = userOptions;
    }
}
