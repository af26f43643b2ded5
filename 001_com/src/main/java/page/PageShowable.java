package page;

/**
 * A pager page that is told when it becomes the shown page.
 */
public interface PageShowable {
    void onPageShow();
}
