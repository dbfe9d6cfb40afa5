/*
 * Holds one LiveData string, set once in the constructor and exposed through getText as read-only
 * LiveData.
 */
package gr.cytaza.smsdelfoi.ui.id;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class IdViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public IdViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is id fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
