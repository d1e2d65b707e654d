// The page side of the JS bridge: calls to native queue up and an iframe load of "yy://__QUEUE_MESSAGE__/"
// tells native to fetch them; native answers with "yy://return/{callbackId}/{data}" and sends its
// own messages through _handleMessageFromNative.
(function() {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var messagingIframe = document.createElement('iframe');
    messagingIframe.style.display = 'none';
    document.documentElement.appendChild(messagingIframe);
    var sendMessageQueue = [];
    var messageHandlers = {};
    var responseCallbacks = {};
    var uniqueId = 1;

    function registerHandler(handlerName, handler) {
        messageHandlers[handlerName] = handler;
    }

    function callHandler(handlerName, data, responseCallback) {
        _doSend({ handlerName: handlerName, data: data }, responseCallback);
    }

    function send(data, responseCallback) {
        _doSend({ data: data }, responseCallback);
    }

    function _doSend(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendMessageQueue.push(message);
        messagingIframe.src = 'yy://__QUEUE_MESSAGE__/';
    }

    function _fetchQueue() {
        var messageQueueString = JSON.stringify(sendMessageQueue);
        sendMessageQueue = [];
        messagingIframe.src = 'yy://return/_fetchQueue/' + encodeURIComponent(messageQueueString);
    }

    function _handleMessageFromNative(messageJSON) {
        setTimeout(function() {
            var message = JSON.parse(messageJSON);
            var responseCallback;
            if (message.responseId) {
                responseCallback = responseCallbacks[message.responseId];
                if (responseCallback) {
                    responseCallback(message.responseData);
                    delete responseCallbacks[message.responseId];
                }
                return;
            }
            if (message.callbackId) {
                var callbackResponseId = message.callbackId;
                responseCallback = function(responseData) {
                    _doSend({ responseId: callbackResponseId, responseData: responseData });
                };
            }
            var handler = message.handlerName ? messageHandlers[message.handlerName] : WebViewJavascriptBridge._messageHandler;
            if (handler) {
                handler(message.data, responseCallback);
            }
        });
    }

    window.WebViewJavascriptBridge = {
        init: function(messageHandler) {
            WebViewJavascriptBridge._messageHandler = messageHandler;
        },
        send: send,
        registerHandler: registerHandler,
        callHandler: callHandler,
        _fetchQueue: _fetchQueue,
        _handleMessageFromNative: _handleMessageFromNative
    };

    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
