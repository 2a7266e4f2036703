// Injected into booking (DX) and REFEX pages when they finish loading: the page's messages
// ({"type": ..., "data": ...} posted to the window) go to the app's NativeBridge.
(function () {
  if (window.nativeAppBridgeReady) { return; }
  window.nativeAppBridgeReady = true;
  window.nativeAppCommunication = window.nativeAppCommunication || {
    // Back while a pop-up is open (page code dxPopUp): the page closes it.
    onCloseClicked: function () {
      window.postMessage(JSON.stringify({ type: 'closePopUp' }), '*');
    }
  };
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
      case 'tripData': NativeBridge.sendTripData(data); break;
      case 'navigate': NativeBridge.navigateTo(data); break;
      case 'home': NativeBridge.navigateToHome(); break;
      case 'print': NativeBridge.print(); break;
      case 'updateProfile': NativeBridge.updateProfile(); break;
    }
  });
})();
