package base;

/**
 * Holds the view a presenter drives while that view is attached.
 */
public class BasePresenter<T extends MvpView>
{
    private T view;

    public void attachView(T view)
    {
        this.view = view;
    }

    public void detachView()
    {
        view = null;
    }

    public T getView()
    {
        return view;
    }

    public boolean isViewAttached()
    {
        return view != null;
    }
}
