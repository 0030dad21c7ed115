// Page side of the native bridge: turns the JSPromise and JSObservable objects that the JJSI*
// interfaces return into a Promise and a subscription. Runs on every page start and in front of
// the page's bridge*.js, so it defines itself once.
(function () {
    if (window.AndroidBridge) {
        return;
    }
    var counter = 0;

    // The native side answers by evaluating "<name>.<method>(<json>);", so each callback object
    // lives under a global name of its own until its last answer.
    function register(handlers) {
        var name = '__androidBridgeCallback' + (counter++);
        window[name] = handlers;
        return name;
    }

    function release(name) {
        delete window[name];
    }

    window.AndroidBridge = {
        // A JSPromise: resolve(value) or reject(error) arrives once.
        promise: function (nativePromise) {
            return new Promise(function (resolve, reject) {
                var name = register({
                    resolve: function (value) { release(name); resolve(value); },
                    reject: function (error) { release(name); reject(error); }
                });
                nativePromise.subscribe(name, false);
            });
        },

        // A JSObservable: onNext(value) any number of times, then onError(error) or onComplete().
        observe: function (nativeObservable, observer) {
            var name = register({
                onNext: function (value) { if (observer.next) observer.next(value); },
                onError: function (error) { release(name); if (observer.error) observer.error(error); },
                onComplete: function () { release(name); if (observer.complete) observer.complete(); }
            });
            nativeObservable.subscribe(name, false);
            return {
                unsubscribe: function () {
                    release(name);
                    nativeObservable.unsubscribe();
                }
            };
        }
    };
})();
