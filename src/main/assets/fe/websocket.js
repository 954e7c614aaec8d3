// WebSocket link to the phone (port 8081). Every frame is {type, data} where data is a JSON string.
var PrompterSocket = (function () {
  var ws = null, handlers = {}, pingTimer = null;

  function send(type, data) {
    if (!ws || ws.readyState !== WebSocket.OPEN) return false;
    ws.send(JSON.stringify({ type: type, data: data === undefined ? null : JSON.stringify(data) }));
    return true;
  }

  function connect() {
    ws = new WebSocket('ws://' + location.hostname + ':8081/');
    ws.onopen = function () {
      send('CLIENT_READY');
      (handlers.open || function () {})();
      pingTimer = setInterval(function () { send('PING', { time: Date.now() }); }, 10000);
    };
    ws.onmessage = function (event) {
      var message = JSON.parse(event.data);
      var data = message.data ? JSON.parse(message.data) : null;
      (handlers[message.type] || function () {})(data);
    };
    ws.onclose = function () {
      clearInterval(pingTimer);
      (handlers.close || function () {})();
      setTimeout(connect, 3000);
    };
  }

  return {
    connect: connect,
    send: send,
    on: function (type, handler) { handlers[type] = handler; },
    isOpen: function () { return ws !== null && ws.readyState === WebSocket.OPEN; }
  };
})();
