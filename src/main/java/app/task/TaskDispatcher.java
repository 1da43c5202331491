/*
 * Sorts task items by type into three batches and starts one task per non-empty batch, so a single
 * call creates at most three tasks.
 */
package app.task;

import com.beanit.asn1bean.ber.types.BerOctetString;
import com.belvario.asn1bean.bip.TaskItem;

import java.util.ArrayList;
import java.util.List;

public class TaskDispatcher {
    public static void dispatch(TaskHandler taskHandler, List<TaskItem> taskItems) {
        List<BerOctetString> deleteParams = new ArrayList<>();
        List<BerOctetString> changeProfileParams = new ArrayList<>();
        List<BerOctetString> profileStateParams = new ArrayList<>();

        for (TaskItem taskItem : taskItems) {
            // Type 1 goes to DeleteTask, 2 to ChangeProfileTask and 3 to ChangeAcTask; other
            // values are ignored.
            switch (taskItem.getTaskType().intValue()) {
                case 1: // delete
                    deleteParams.add(taskItem.getParam());
                    break;
                case 2: // change profile
                    changeProfileParams.add(taskItem.getParam());
                    break;
                case 3: // change AC
                    profileStateParams.add(taskItem.getParam());
                    break;
                default:
                    break;

            }
        }

        // The tasks are posted in delete, profile, AC order, and the handler's queue runs their
        // execute2 bodies in that order; the profile and AC work they hand to the disk executor
        // can finish later.
        if (!deleteParams.isEmpty()) {
            TaskBase delTask = new DeleteTask(taskHandler, deleteParams);
            delTask.start();
        }

        if (!changeProfileParams.isEmpty()) {
            TaskBase changeProfileTask = new ChangeProfileTask(taskHandler, changeProfileParams);
            changeProfileTask.start();
        }

        if (!profileStateParams.isEmpty()) {
            TaskBase profileStateTask = new ChangeAcTask(taskHandler, profileStateParams);
            profileStateTask.start();
        }
    }
}
