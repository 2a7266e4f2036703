// Injected into check-in (SSCI) pages when they finish loading: the page's messages
// ({"type": ..., "data": ...} posted to the window) go to the app's NativeBridge.
(function () {
  if (window.nativeAppBridgeReady) { return; }
  window.nativeAppBridgeReady = true;
  window.addEventListener('message', function (event) {
    var message;
    try {
      message = typeof event.data === 'string' ? JSON.parse(event.data) : event.data;
    } catch (e) {
      return;
    }
    var data = message && message.data !== undefined ? JSON.stringify(message.data) : '';
    switch (message && message.type) {
      case 'header': NativeBridge.sendHeaderData(data); break;
      case 'mbpData': NativeBridge.sendMBPData(data); break;
      case 'navigate': NativeBridge.navigateTo(data); break;
      case 'home': NativeBridge.navigateToHome(); break;
      case 'print': NativeBridge.print(); break;
    }
  });
})();
