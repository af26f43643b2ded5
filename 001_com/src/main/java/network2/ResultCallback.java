package network2;

import response.Response2;

public interface ResultCallback {
    /**
     * With a single abstract method, this callback can be written as a lambda.
     */
    public void onResult(Response2 result);
}
