// Replacement for androidx.work's OneTimeWorkRequest: work that runs once.
package androidx.work;

public final class OneTimeWorkRequest extends WorkRequest {

    public static final class Builder {
        private final OneTimeWorkRequest request = new OneTimeWorkRequest();

        public Builder(Class<? extends Worker> workerClass) {
            request.workerClass = workerClass;
        }

        public OneTimeWorkRequest build() {
            // Each call returns the same request, whereas androidx builds a new one per call.
            return request;
        }
    }
}
