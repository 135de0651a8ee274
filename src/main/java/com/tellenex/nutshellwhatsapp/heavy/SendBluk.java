/*
 * Sends one stored template message to every phone number of a saved bulk record, as a WorkManager
 * job. doWork reads the record id from the input data, and sendMessages loads the record, flattens
 * its contact groups into numbers and builds one template model that all sends share. The sends
 * are chained with zip on an io thread while the worker thread blocks on a ConditionVariable. The
 * chain opens the ConditionVariable when it ends, by apply, by error or by completion. The
 * worker's Result depends only on whether apply ran.
 */
package com.tellenex.nutshellwhatsapp.heavy;

import android.content.Context;
import android.os.ConditionVariable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tellenex.nutshellwhatsapp.api.IService;
import com.tellenex.nutshellwhatsapp.api.RetrofitInstance;
import com.tellenex.nutshellwhatsapp.db.DatabaseManager;
import com.tellenex.nutshellwhatsapp.model.bluk.BlukModel;
import com.tellenex.nutshellwhatsapp.model.contacts.ContactM;
import com.tellenex.nutshellwhatsapp.model.contacts.ContactsGroup;
import com.tellenex.nutshellwhatsapp.model.templates.template0.CustomOfferModel;
import com.tellenex.nutshellwhatsapp.model.templates.template0.Template;
import com.tellenex.nutshellwhatsapp.utils.GsonHelper;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.sql.SQLDataException;
import java.util.ArrayList;
import java.util.List;

public class SendBluk extends Worker {

    private static final String TAG = "sendBluk";
    /**
     * Shared instance from DatabaseManager.getInstance. The constructor opens it if it is not
     * already open, and sendMessages later reads the bulk record and the credentials from it.
     */
    private DatabaseManager databaseManager;
    private Context context;
    private WorkerParameters workerParameters;

    public SendBluk(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
        super(context, workerParameters);
        this.context = context;
        this.workerParameters = workerParameters;
        this.databaseManager = DatabaseManager.getInstance(context);
        // An SQLDataException from open is only logged, and construction carries on.
        try {
            if (!databaseManager.isOpen)
                databaseManager.open();
        } catch (SQLDataException e) {
            e.printStackTrace();
            Log.d(TAG, "onCreateView: " + e.getMessage());
        }

    }

    @NonNull
    @Override
    public Result doWork() {

        // A missing bulkId key yields 0, and that value is used as the record id.
        int id = getInputData().getInt("bulkId", 0);

        // sendMessages blocks this thread until the send chain ends, so the Result reflects that
        // outcome.
        boolean success = sendMessages(id);
        if(success)
            return Result.success();
        return Result.failure();
    }

    private boolean dothis() {
        Log.d(TAG, "dothis:## mm");
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onStopped() {
        super.onStopped();
        Log.d(TAG, "onStopped: ");
    }

    /**
     * Returns true only when apply has run over the results of every send, and false after any
     * error or when there was nothing to send.
     */
    private boolean sendMessages(int bulkId) {
        Log.d(TAG, "sendMessages: starting...");
        List<String> contacts = new ArrayList<>();
        final ConditionVariable cv = new ConditionVariable();
        // One-element arrays let the callbacks write values that this thread reads after cv.block
        // returns.
        final boolean[] response = {false};

        BlukModel blukData = databaseManager.getBlukData(bulkId);

        String listId = blukData.getSelectedContactList();
        String json = blukData.getTemValue();

        List<ContactsGroup> groups = GsonHelper.getContactsGroup(listId);
        Template template = GsonHelper.getTemplate(json);

        // Numbers are gathered group by group in list order, and none are removed, so a number
        // listed in two groups is sent to twice.
        for (ContactsGroup group : groups) {
            for (ContactM contact : group.getContactMList()) {
                contacts.add(contact.getPhoneNumber());
            }
        }

        // Built once and shared by every request; only its recipient is changed for each send.
        CustomOfferModel dataModel = new CustomOfferModel();
        dataModel.setTemplate(template);
        dataModel.setType("template");
        dataModel.setRecipientType("individual");
        dataModel.setMessagingProduct("whatsapp");

        List<Observable<Object>> requests = new ArrayList<>();
        // One send per collected number, to the stored phone number id. zip subscribes to its
        // sources one after another on one thread, so the shared model is addressed to each number
        // just before that number's send.
        String phoneNumberid = databaseManager.getCredentialInfo().getPhoneid();
        IService service = RetrofitInstance.getRetrofitClient().create(IService.class);
        for (String number : contacts) {
            requests.add(Observable.fromCallable(() -> {
                dataModel.setTo(number);
                // execute runs the call synchronously on the subscribing thread. An IOException
                // from it goes to the error consumer, while a response carrying an error status is
                // still emitted as an item.
                return service.sendMessageOffer(phoneNumberid, dataModel).execute();
            }));
        }
        Log.d(TAG, "sendMessages: @@ 1");
        final List<Object> messageResponse = new ArrayList<>();

        // zip needs one item from every source, and each fromCallable emits exactly one, so apply
        // runs once with an array as long as requests. For three numbers o.length is 3, the list
        // reaches 3 and cv opens.
        Observable.zip(requests, new Function<Object[], List<Object>>() {
                            @Override
                            public List<Object> apply(Object[] o) throws Exception {
                                Log.d("onSubscribe", "apply: " + o.length);
                                for (Object oo : o) {
                                    messageResponse.add(oo);
                                }
                                if (messageResponse.size() == requests.size()) {
                                    Log.d(TAG, "apply: req size " + requests.size());
                                    cv.open();
                                    Log.d(TAG, "apply: @@ 2");
                                }
                                Log.d(TAG, "apply: @@4");
                                response[0] = true;
                                return messageResponse;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<List<Object>>() {
                            @Override
                            public void accept(List<Object> strings) throws Exception {
                                Log.d("onSubscribe", "YOUR DATA IS HERE: " + strings);
                                Log.d(TAG, "accept: 111");
                            }

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.e("onSubscribe", "Throwable: " + throwable.getMessage());
                                throwable.getStackTrace();
                                Log.d(TAG, "accept: 222");
                                // A failed send ends the zip here without apply, so response[0]
                                // stays false and doWork returns failure.
                                cv.open();
                            }

                        }, cv::open);

        Log.d(TAG, "sendMessages: end @@ 3");
        // Waits until apply, an error or the end of the zip (no numbers) opens cv. The value
        // returned is whatever apply last wrote into response[0].
        cv.block();
        Log.d(TAG, "sendMessages: ##############--");
        return response[0];
    }

}
