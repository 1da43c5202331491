/*
 * Shared base for tasks that take BER parameters. The constructor copies the parameter list, start
 * posts execute2 onto the TaskHandler's message queue, and subclasses call decodeParam to turn
 * each octet string into a typed ASN.1 object.
 */
package app.task;

import android.content.Context;

import com.beanit.asn1bean.ber.types.BerOctetString;
import com.torleren.masterbase.lite.util.LogUtil;

import com.beanit.asn1bean.ber.types.BerType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class TaskBase {
    public List<BerOctetString> params;
    public TaskHandler taskHandler;

    public TaskBase(TaskHandler taskHandler, List<BerOctetString> params) {
        // A fresh list is kept so later changes to the caller's list do not affect the task; a
        // null list becomes empty, which the execute2 implementations here treat as nothing to do.
        this.params = new ArrayList<>();

        if (taskHandler == null) {
            throw new IllegalArgumentException("The TaskCenter can't be null");
        }
        this.taskHandler = taskHandler;
        if (params != null) {
            this.params.addAll(params);
        }
    }

    public abstract void execute2(TaskHandler taskHandler, List<BerOctetString> params);

    public Context getContext() {
        return taskHandler.getContext();
    }

    public void start() {
        if (taskHandler == null) {
            return;
        }
        // execute2 runs later on the thread whose Looper backs the handler, not inside start.
        taskHandler.post(new Runnable() {
            @Override
            public void run() {
                execute2(taskHandler, params);
            }
        });
    }

    public <T extends BerType> T decodeParam(BerOctetString param, Class<T> clazz) {
        if (param == null) {
            return null;
        }

        T instance = null;
        ByteArrayInputStream inputStream = null;
        try {
            // newInstance needs an accessible no-arg constructor; any failure here or in decode is
            // logged and yields null instead of an exception.
            instance = clazz.newInstance();
            inputStream = new ByteArrayInputStream(param.value);
            instance.decode(inputStream);
        } catch (Exception e) {
            LogUtil.e("TaskLogic", "Decode task param error: " , e);
            return null;
        } finally {
            try {
                if(null!= inputStream){
                    inputStream.close();
                }
            } catch (IOException e) {
                LogUtil.e("TaskLogic", "Decode task param error: " , e);
            }
        }
        return instance;
    }
}
